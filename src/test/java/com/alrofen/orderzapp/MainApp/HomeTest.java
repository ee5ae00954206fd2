/*
 * Exercises HomeActivity and the product list it opens against the test backend from AppRun,
 * reading row text straight from the RecyclerView of the visible tab. home stores a city and area
 * in both UserDetails and AreaActivity's statics, builds Home and waits for rows; rows, tabs and
 * drawerItem turn the screen into strings and views the tests compare. Several tests point
 * ServerConnection.BASE_URL at the image path or run offline to check the connection toast, and
 * that a failed load-more can be retried. Activity results are handed on with Robolectric's
 * receiveResult, since no activity stack delivers them here.
 */
package com.alrofen.orderzapp.MainApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrofen.orderzapp.AppRun;
import com.alrofen.orderzapp.ProductResult.Beans.ProductCatlog;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.Cart;
import com.alrofen.orderzapp.Utility.ServerConnection;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home: category tabs, mode switch, load more, opening a store or subcategory, deep links, the drawer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h3000dp")
public class HomeTest {
    /**
     * The Robolectric application, used for stored user details and for the package manager.
     */
    Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppRun.backend();
        // Static location, loaded data, cart and isFromView outlive a test, so they are reset
        // before each one.
        AreaActivity.city = AreaActivity.area = AreaActivity.state = AreaActivity.latitude = AreaActivity.longitude = "";
        Data.data = null;
        Cart.cartProducts = new ArrayList<>();
        ViewProductActivity.isFromView = false;
    }

    HomeActivity home(String city, String area) {
        UserDetails.setCity(ctx, city);
        UserDetails.setArea(ctx, area);
        AreaActivity.city = city; // as the splash restores them before it opens home
        AreaActivity.area = area;
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home counts as ready once the current tab shows any row.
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
        // The current tab's fragment view is the list; before the pager adapter exists this is
        // null, which rows turns into an empty list.
        return h.pagerAdapter == null ? null : (RecyclerView) h.pagerAdapter.getItem(h.viewPager.getCurrentItem()).getView();
    }

    /** The rows the current tab shows: a name, "name / area" for a store, or "more" for the load-more row. */
    static List<String> rows(HomeActivity h) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = list(h);
        // Only attached children are read; the class's h3000dp qualifier gives a tall screen so
        // that the rows checked here are all laid out.
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView details = (TextView) row.findViewById(R.id.text_content_details);
            // A row showing load-more counts as "more", a row showing neither that nor content is
            // skipped, and the area text is appended only when visible, as in "Sweet Co / Andheri
            // East".
            if (row.findViewById(R.id.loadmore).getVisibility() == View.VISIBLE) out.add("more");
            else if (row.findViewById(R.id.content).getVisibility() == View.VISIBLE)
                out.add(((TextView) row.findViewById(R.id.text_content_name)).getText()
                        + (details.getVisibility() == View.VISIBLE ? " / " + details.getText() : ""));
        }
        return out;
    }

    /** Picks "Search By Store" (0) or "Search By Products" (1) as the user does. */
    static void mode(HomeActivity h, int choice) {
        // The chooser is opened first; after a pick it closes again, as the first test asserts.
        h.findViewById(R.id.search_by_text).performClick();
        ((ViewGroup) h.findViewById(R.id.search_by_container)).getChildAt(choice).performClick();
    }

    /** The drawer's rows; 0 is the current area, then change area, GPS, cart, ... */
    static View drawerItem(Activity a, int i) {
        // Drawer items are siblings of the selected_area view, so index 0 is the area row itself
        // and the entries start at 1.
        return ((ViewGroup) a.findViewById(R.id.selected_area).getParent()).getChildAt(i);
    }

    static View row(HomeActivity h, int i) {
        return list(h).getChildAt(i);
    }

    static int pixel(String url) throws Exception {
        // Decodes the image at that URL and reads its top-left pixel; real pixel values depend on
        // the class's native graphics mode.
        return BitmapFactory.decodeStream(new URL(url).openStream()).getPixel(0, 0);
    }

    static int bannerPixel(HomeActivity h) {
        // Expects the banner to already be a BitmapDrawable; the waits below check that before
        // comparing.
        Bitmap b = ((BitmapDrawable) h.image.getDrawable()).getBitmap();
        return b.getPixel(0, 0);
    }

    @Test
    public void homeShowsATabPerCategoryWithItsBannerAndSwitchesMode() throws Exception {
        HomeActivity h = home("Mumbai", "Andheri East");
        assertEquals(Arrays.asList("Cakes", "Flowers", "Chocolates"), tabs(h));
        assertEquals(Arrays.asList("Chocolate Cakes", "Black Forest Cakes", "Pineapple Cakes", "Red Velvet Cakes",
                "Butterscotch Cakes", "Fruit Cakes", "Cheesecakes", "Photo Cakes", "Eggless Cakes", "Cupcakes", "more"), rows(h));
        // The two banners must differ at pixel (0,0), or bannerPixel could not tell which tab's
        // banner is shown.
        int cakes = pixel(Data.data.getResult().get(0).getBannerimage()), flowers = pixel(Data.data.getResult().get(1).getBannerimage());
        assertNotEquals(cakes, flowers);
        // The banner loads after the rows, so it is awaited separately.
        AppRun.waitUntil(() -> h.image.getDrawable() instanceof BitmapDrawable && bannerPixel(h) == cakes, 5000);

        ((TabLayout) h.findViewById(R.id.id_tabs)).getTabAt(1).select();
        // Flowers lists four subcategories and no load-more row.
        AppRun.waitUntil(() -> rows(h).equals(Arrays.asList("Roses", "Lilies", "Bouquets", "Flower Baskets")), 5000);
        AppRun.waitUntil(() -> bannerPixel(h) == flowers, 5000);

        TextView mode = (TextView) h.findViewById(R.id.search_by_text);
        ViewGroup choices = (ViewGroup) h.findViewById(R.id.search_by_container);
        mode.performClick();
        assertEquals(View.VISIBLE, choices.getVisibility());
        // Child 0 is "Search By Store": picking it relabels the mode, hides the choices and
        // reloads the tab as ten stores plus load-more, with the buyer's own area first.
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

    static List<String> products(ViewProductActivity v) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < v.ll_product_list.getChildCount(); i++)
            out.add(((TextView) v.ll_product_list.getChildAt(i).findViewById(R.id.text_product_name)).getText().toString());
        return out;
    }

    @Test
    public void loadMoreMergesTheNextPageOfStores() {
        HomeActivity h = home("Mumbai", "Andheri East");
        mode(h, 0);
        AppRun.waitUntil(() -> rows(h).size() == 11, 5000);
        // Row 10 is the load-more row; the next page brings two stores, so 12 stores remain with
        // no load-more row.
        row(h, 10).findViewById(R.id.loadmore).performClick();
        AppRun.waitUntil(() -> rows(h).size() == 12, 5000);
        assertEquals(Arrays.asList("Sweet Co / Andheri East", "Cake Studio / Bandra West", "The Bakers Oven / Powai",
                "Cream Heaven / Dadar West", "Frosted Delights / Borivali West", "Urban Cakes / Goregaon East",
                "Cocoa Tree / Malad West", "Bake House / Colaba", "Sugar Bloom / Thane West", "Royal Bakers / Vashi",
                "Little Oven / Andheri West", "Velvet Crumbs / Nerul"), rows(h));
        // The new page is merged into the shared Data.data, not only into the list shown.
        assertEquals(12, Data.data.getResult().get(0).getProvider().size());
    }

    @Test
    public void aLoadMoreOfOneSubcategoryShowsItAndNoLoadMoreRow() throws Exception {
        // The backend is changed through backendOn before Home loads; the load-more then brings
        // only Pastries, giving ten subcategories plus Pastries with no load-more row, eleven rows
        // as before.
        AppRun.backendOn(",{\"id\":\"S112\",\"name\":\"Designer Cakes\",\"image\":\"sub_s112\"}", "");

        HomeActivity h = home("Mumbai", "Andheri East");
        row(h, 10).findViewById(R.id.loadmore).performClick();
        AppRun.waitUntil(() -> rows(h).contains("Pastries"), 5000);
        assertEquals(11, rows(h).size());
    }

    @Test
    public void anAreaNameWithAnAmpersandListsItsOwnStoresFirst() throws Exception {
        // An area name holding an ampersand; its own store is expected first, with the full name
        // shown as its area.
        AppRun.backendOn("\"Powai\"", "\"Powai & Hiranandani\"");
        HomeActivity h = home("Mumbai", "Powai & Hiranandani");
        mode(h, 0);
        AppRun.waitUntil(() -> rows(h).size() == 11, 5000);
        assertEquals("The Bakers Oven / Powai & Hiranandani", rows(h).get(0));
    }

    /** An answer that is no JSON (the backend's image path answers every request with a picture). */
    static void unreadableAnswers() {
        // Changes the shared static URL, so every later request goes to the image path; a test
        // that needs the server back saves and restores the value.
        ServerConnection.BASE_URL += "/img";
    }

    @Test
    public void homeSaysSoWhenItsAnswerIsUnreadable() {
        unreadableAnswers();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // A failed first load of Home gives the connection toast.
        AppRun.toast("Please check your internet connection");
    }

    @Test
    public void anUnreadableLoadMoreOfStoresSaysSoAndCanBeRetried() {
        HomeActivity h = home("Mumbai", "Andheri East");
        mode(h, 0);
        AppRun.waitUntil(() -> rows(h).size() == 11, 5000);
        String server = ServerConnection.BASE_URL;
        unreadableAnswers();
        row(h, 10).findViewById(R.id.loadmore).performClick();
        AppRun.toast("Please check your internet connection");
        // After the failed page the list is back to ten stores and the load-more row, so the same
        // row can be clicked again.
        AppRun.waitUntil(() -> rows(h).size() == 11, 5000);
        // Restoring the saved URL lets the retry load the next page, making 12 rows.
        ServerConnection.BASE_URL = server;
        row(h, 10).findViewById(R.id.loadmore).performClick();
        AppRun.waitUntil(() -> rows(h).size() == 12, 5000);
    }

    @Test
    public void anUnreadableLoadMoreOfSubcategoriesSaysSo() {
        HomeActivity h = home("Mumbai", "Andheri East");
        unreadableAnswers();
        row(h, 10).findViewById(R.id.loadmore).performClick();
        AppRun.toast("Please check your internet connection");
    }

    @Test
    public void anOfflineLoadMoreOfSubcategoriesCanBeRetried() {
        HomeActivity h = home("Mumbai", "Andheri East");
        // Clicks made inside AppRun.offline fail with the toast; the retry after it loads the page
        // with Pastries.
        AppRun.offline(() -> {
            row(h, 10).findViewById(R.id.loadmore).performClick();
            AppRun.toast("Please check your internet connection");
            AppRun.waitUntil(() -> rows(h).size() == 11, 5000);
        });
        row(h, 10).findViewById(R.id.loadmore).performClick();
        AppRun.waitUntil(() -> rows(h).contains("Pastries"), 5000);
    }

    @Test
    public void openStoreOrSubcategoryAndAnAreaChangeThereReloadsHome() {
        HomeActivity h = home("Pune", "Kothrud");
        // Pune has only two categories.
        assertEquals(Arrays.asList("Cakes", "Flowers"), tabs(h));
        mode(h, 0);
        AppRun.waitUntil(() -> rows(h).size() == 2, 5000);
        row(h, 0).performClick();
        ShadowActivity.IntentForResult store = shadowOf(h).getNextStartedActivityForResult();
        // Opening a row is started for a result with request code VIEW_RESULT, so Home can react
        // when the product list returns.
        assertEquals(HomeActivity.VIEW_RESULT, store.requestCode);
        assertEquals(ViewProductActivity.class.getName(), store.intent.getComponent().getClassName());
        Bundle e = store.intent.getExtras();
        // A store opens with isStore "yes", its category, branch and provider ids, and the store
        // name as both providername and title.
        assertEquals(Arrays.asList("C1", "B21", "P21", "yes", "Pune Bakers", "Pune Bakers"), Arrays.asList(e.getString("categoryId"),
                e.getString("brachid"), e.getString("providerid"), e.getString("isStore"), e.getString("providername"), e.getString("title")));

        mode(h, 1);
        AppRun.waitUntil(() -> !rows(h).isEmpty() && rows(h).get(0).equals("Chocolate Cakes"), 5000);
        row(h, 0).performClick();
        Intent sub = shadowOf(h).getNextStartedActivityForResult().intent;
        e = sub.getExtras();
        // A subcategory opens with isStore "no", its subcategory id and its name as title.
        assertEquals(Arrays.asList("C1", "S101", "no", "Chocolate Cakes"), Arrays.asList(e.getString("categoryId"),
                e.getString("subcategoryid"), e.getString("isStore"), e.getString("title")));
        ViewProductActivity v = (ViewProductActivity) AppRun.launch(sub);
        AppRun.waitUntil(() -> products(v).contains("Chocolate Truffle Cake"), 5000);

        drawerItem(v, 1).performClick();
        Intent pick = shadowOf(v).getNextStartedActivityForResult().intent;
        // Changing the area from the product list's drawer is started for a result with callFor
        // "area".
        assertEquals("area", pick.getStringExtra("callFor"));
        AreaActivity area = (AreaActivity) AppRun.launch(pick);
        AppRun.waitUntil(() -> !area.progressDialog.isShowing(), 10000);
        ((ViewGroup) area.findViewById(R.id.default_container)).getChildAt(0).performClick();
        // Picking the first default place ends AreaActivity with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(area).getResultCode());
        // The product list finishes on that result, and its result code passed to Home makes Home
        // reload for Mumbai's three categories.
        shadowOf(v).receiveResult(pick, Activity.RESULT_OK, null);
        assertTrue(v.isFinishing());
        shadowOf(h).receiveResult(sub, shadowOf(v).getResultCode(), null);
        AppRun.waitUntil(() -> tabs(h).size() == 3, 5000);
        assertEquals("Mumbai", UserDetails.getCity(ctx));
    }

    @Test
    public void deepLinksOpenHomeForTheirPlaceAndTheProductListOfAStoreOrSubcategory() {
        HomeActivity h = (HomeActivity) AppRun.launch(link("orderzapp://home?city=Pune&area=Kothrud"));
        AppRun.waitUntil(() -> tabs(h).size() == 2, 10000);
        // The home link sets the stored city and area from its query, and the drawer shows them as
        // "area, city".
        assertEquals("Pune", UserDetails.getCity(ctx));
        assertEquals("Kothrud, Pune", ((TextView) h.findViewById(R.id.selected_area)).getText().toString());
        // priority=3 puts Chocolates in the first tab.
        HomeActivity first = (HomeActivity) AppRun.launch(link("orderzapp://home?city=Mumbai&area=Powai&priority=3"));
        AppRun.waitUntil(() -> tabs(first).size() == 3, 10000);
        assertEquals("Chocolates", tabs(first).get(0));

        ViewProductActivity store = (ViewProductActivity) AppRun.launch(link("orderzapp://products?isStore=yes&providerid=P16"
                + "&brachid=B16&providername=Choco%20Craft&categoryid=C3&city=Mumbai&area=Powai"));
        AppRun.waitUntil(() -> products(store).contains("Hazelnut Gift Box"), 5000);
        // The store link's encoded %20 appears decoded in the title.
        assertEquals("Choco Craft", store.title.getText().toString());
        ViewProductActivity sub = (ViewProductActivity) AppRun.launch(link("orderzapp://products?isStore=no&subcategoryid=S203"
                + "&categoryid=C2&title=Bouquets&city=Thane&area=Thane%20West"));
        AppRun.waitUntil(() -> products(sub).containsAll(Arrays.asList("Red Roses Bouquet", "Orchid Bouquet", "Carnation Bunch")), 5000);
        assertEquals("Thane West, Thane", ((TextView) sub.findViewById(R.id.selected_area)).getText().toString());
        // Cleared so nextStarted returns the intent from the back press, not one started earlier.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        sub.onBackPressed();
        Intent back = AppRun.nextStarted(2000);
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        // Back from a deep-linked list starts Home with CLEAR_TASK set instead of returning to an
        // earlier screen.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** The app's activity for a link, as the manifest resolves it. */
    Intent link(String uri) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Resolves the link through the package manager as the manifest's intent filters declare,
        // then pins the intent to that activity so AppRun.launch builds it.
        ResolveInfo r = ctx.getPackageManager().resolveActivity(i, 0);
        return i.setClassName(r.activityInfo.packageName, r.activityInfo.name);
    }

    @Test
    public void drawerShowsAreaCartAndGiftAndEachItemOpensItsScreen() {
        // Gift count and cart, set before Home is built, should show the cart count "2" and the
        // gift icon.
        UserDetails.setGiftCount(ctx, 2);
        Cart.cartProducts.add(new ProductCatlog());
        Cart.cartProducts.add(new ProductCatlog());
        HomeActivity h = home("Mumbai", "Powai");
        assertEquals("Powai, Mumbai", ((TextView) h.findViewById(R.id.selected_area)).getText().toString());
        assertEquals("2", ((TextView) h.findViewById(R.id.dr_cartcount)).getText().toString());
        assertEquals(View.VISIBLE, h.findViewById(R.id.gifticonindrawer).getVisibility());

        List<String> opened = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            // Each drawer click starts from an empty cart list.
            Cart.cartProducts = new ArrayList<>();
            drawerItem(h, i).performClick();
            // The regex keeps only the text after the last dot, the simple class name.
            opened.add(AppRun.nextStarted(2000).getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        // Entries 6 to 8 all open LoginActivity.
        assertEquals(Arrays.asList("AreaActivity", "LocationActivity", "CartActivity", "OrderHistoryActivity",
                "OrderStatusActivity", "LoginActivity", "LoginActivity", "LoginActivity", "NotificationActivity",
                "ContactUsActivity", "UserProfileActivity", "UserManual"), opened);
    }

    @Test
    public void offlineHomeSaysSoAndShowsNoTabs() {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network info, Home builds no tabs and only toasts the connection message.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppRun.waitUntil(() -> "Please check your internet connection".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(0, tabs(h).size());
    }

    @Test
    public void modeChosenInTheProductListCarriesToHome() {
        HomeActivity h = home("Mumbai", "Andheri East");
        row(h, 0).performClick();
        ViewProductActivity v = (ViewProductActivity) AppRun.launch(shadowOf(h).getNextStartedActivityForResult().intent);
        // Choosing store mode from the product list's menu opens a new Home already in store mode,
        // with its store list loaded.
        shadowOf(v).clickMenuItem(R.id.menu_by);
        ((ViewGroup) v.findViewById(R.id.by_menu_container)).getChildAt(0).performClick();
        HomeActivity again = AppRun.follow(HomeActivity.class, 2000);
        AppRun.waitUntil(() -> rows(again).size() == 11, 5000);
        assertEquals("Sweet Co / Andheri East", rows(again).get(0));
        assertEquals("Search By Store", ((TextView) again.findViewById(R.id.search_by_text)).getText().toString());
    }
}
