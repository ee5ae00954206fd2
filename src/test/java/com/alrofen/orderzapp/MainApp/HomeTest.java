package com.alrofen.orderzapp.MainApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrofen.orderzapp.AppRun;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.Cart;
import com.alrofen.orderzapp.data.Data;
import com.alrofen.orderzapp.profile.UserDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home: category tabs, mode switch, load more, opening a store or subcategory, deep links, the drawer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h3000dp")
public class HomeTest {
    Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppRun.backend();
        AreaActivity.city = AreaActivity.area = AreaActivity.state = AreaActivity.latitude = AreaActivity.longitude = "";
        Data.data = null;
        Cart.cartProducts = new ArrayList<>();
        ViewProductActivity.isFromView = false;
    }

    HomeActivity home(String city, String area) {
        UserDetails.setCity(ctx, city);
        UserDetails.setArea(ctx, area);
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppRun.waitUntil(() -> !rows(h).isEmpty(), 10000);
        return h;
    }

    static List<String> tabs(HomeActivity h) {
        TabLayout t = (TabLayout) h.findViewById(R.id.id_tabs);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < t.getTabCount(); i++) out.add(t.getTabAt(i).getText().toString());
        return out;
    }

    static RecyclerView list(HomeActivity h) {
        return h.pagerAdapter == null ? null : (RecyclerView) h.pagerAdapter.getItem(h.viewPager.getCurrentItem()).getView();
    }

    /** The rows the current tab shows: a name, "name / area" for a store, or "more" for the load-more row. */
    static List<String> rows(HomeActivity h) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = list(h);
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView details = (TextView) row.findViewById(R.id.text_content_details);
            if (row.findViewById(R.id.loadmore).getVisibility() == View.VISIBLE) out.add("more");
            else if (row.findViewById(R.id.content).getVisibility() == View.VISIBLE)
                out.add(((TextView) row.findViewById(R.id.text_content_name)).getText()
                        + (details.getVisibility() == View.VISIBLE ? " / " + details.getText() : ""));
        }
        return out;
    }

    static View row(HomeActivity h, int i) {
        return list(h).getChildAt(i);
    }

    static int pixel(String url) throws Exception {
        return BitmapFactory.decodeStream(new URL(url).openStream()).getPixel(0, 0);
    }

    static int bannerPixel(HomeActivity h) {
        Bitmap b = ((BitmapDrawable) h.image.getDrawable()).getBitmap();
        return b.getPixel(0, 0);
    }

    @Test
    public void homeShowsATabPerCategoryWithItsBannerAndSwitchesMode() throws Exception {
        HomeActivity h = home("Mumbai", "Andheri East");
        assertEquals(Arrays.asList("Cakes", "Flowers", "Chocolates"), tabs(h));
        assertEquals(Arrays.asList("Chocolate Cakes", "Black Forest Cakes", "Pineapple Cakes", "Red Velvet Cakes",
                "Butterscotch Cakes", "Fruit Cakes", "Cheesecakes", "Photo Cakes", "Eggless Cakes", "Cupcakes", "more"), rows(h));
        int cakes = pixel(Data.data.getResult().get(0).getBannerimage()), flowers = pixel(Data.data.getResult().get(1).getBannerimage());
        assertNotEquals(cakes, flowers);
        AppRun.waitUntil(() -> h.image.getDrawable() instanceof BitmapDrawable && bannerPixel(h) == cakes, 5000);

        ((TabLayout) h.findViewById(R.id.id_tabs)).getTabAt(1).select();
        AppRun.waitUntil(() -> rows(h).equals(Arrays.asList("Roses", "Lilies", "Bouquets", "Flower Baskets")), 5000);
        AppRun.waitUntil(() -> bannerPixel(h) == flowers, 5000);

        TextView mode = (TextView) h.findViewById(R.id.search_by_text);
        ViewGroup choices = (ViewGroup) h.findViewById(R.id.search_by_container);
        mode.performClick();
        assertEquals(View.VISIBLE, choices.getVisibility());
        choices.getChildAt(0).performClick();
        assertEquals("Search By Store", mode.getText().toString());
        assertEquals(View.GONE, choices.getVisibility());
        AppRun.waitUntil(() -> rows(h).size() == 11, 5000);
        assertEquals("Sweet Co / Andheri East", rows(h).get(0));
        assertEquals("more", rows(h).get(10));

        mode.performClick();
        choices.getChildAt(1).performClick();
        assertEquals("Search By Products", mode.getText().toString());
        AppRun.waitUntil(() -> rows(h).get(0).equals("Chocolate Cakes"), 5000);
    }
}
