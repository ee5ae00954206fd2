/*
 * Drives the search screen under Robolectric against the backend that AppRun.backend starts,
 * reached from the home screen's search menu or from a store's product list. The type helper turns
 * result rows into "name / detail" strings, or null when the oops screen shows. The open and
 * extras helpers read back the intent that a tapped row starts. Location fields and home data live
 * in static fields that tests also change, so they are reset before each test.
 */
package com.alrofen.orderzapp.MainApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alrofen.orderzapp.AppRun;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.data.Data;
import com.alrofen.orderzapp.profile.UserDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Search from home and from a store's product list, its filters, and what a result opens. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppRun.backend();
        // Cleared because a test sets AreaActivity.city directly, and a left-over city would
        // change what later searches return.
        AreaActivity.city = AreaActivity.area = AreaActivity.state = AreaActivity.latitude = AreaActivity.longitude = "";
        // Nulled so that fromHome waits for the home screen to load its data afresh rather than
        // finding the previous test's copy.
        Data.data = null;
        UserDetails.setCity(ctx, "Mumbai");
        UserDetails.setArea(ctx, "Andheri East");
    }

    static SearchActivity fromHome() {
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The search menu item is clicked only once both the home data and the pager adapter
        // exist.
        AppRun.waitUntil(() -> Data.data != null && h.pagerAdapter != null, 10000);
        shadowOf(h).clickMenuItem(R.id.menu_search);
        return AppRun.follow(SearchActivity.class, 2000);
    }

    /** Types the text and waits for the type-ahead to answer; the rows shown, or null for the oops screen. */
    static List<String> type(SearchActivity s, String text) {
        s.searchEdittext.setText(text);
        // A hidden loading view is taken as the sign that the type-ahead has answered, so rows are
        // read only after it.
        AppRun.waitUntil(() -> s.loadingContainer.getVisibility() == View.GONE, 5000);
        if (s.oops_container.getVisibility() == View.VISIBLE) return null;
        List<String> out = new ArrayList<>();
        for (int i = 0; i < s.resultContainer.getChildCount(); i++) {
            View row = s.resultContainer.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.prduct_name), store = (TextView) row.findViewById(R.id.provide_name);
            // Product rows carry prduct_name and use provider_name as their detail. Other rows
            // fall back to provide_name and provider_area. A row with neither detail view, such as
            // a category, gives just its name, e.g. "Red Velvet Cakes" with no slash.
            TextView detail = (TextView) row.findViewById(name != null ? R.id.provider_name : R.id.provider_area);
            out.add((name != null ? name : store).getText()
                    + (detail != null ? " / " + detail.getText() : ""));
        }
        return out;
    }

    static Intent open(SearchActivity s, int row) {
        s.resultContainer.getChildAt(row).performClick();
        return AppRun.nextStarted(2000);
    }

    static List<String> extras(Intent i, String... keys) {
        Bundle e = i.getExtras();
        List<String> out = new ArrayList<>();
        // A key the intent lacks comes back as null, which is how the missing keepFirstId of row 2
        // is asserted.
        for (String k : keys) out.add(e.getString(k));
        return out;
    }

    @Test
    public void searchFromHomeListsEveryKindAndAResultOpensItsProductList() {
        SearchActivity s = fromHome();
        assertEquals(Arrays.asList("Red Velvet Cake / Sweet Co", "Red Velvet Cupcakes / Velvet Crumbs", "Velvet Crumbs / Nerul",
                "Red Velvet Cakes"), type(s, "velvet"));

        // Row 0 is a product row, so its intent opens that store's product list with the product
        // kept first and records that it came from search.
        Intent product = open(s, 0);
        assertEquals(Arrays.asList("P1", "B1", "Sweet Co", "X106", "yes", "searchActivity"),
                extras(product, "providerid", "brachid", "title", "keepFirstId", "isStore", "from"));
        assertEquals(Arrays.asList("P12", "B12", "Velvet Crumbs", null, "yes"),
                extras(open(s, 2), "providerid", "brachid", "title", "keepFirstId", "isStore"));
        assertEquals(Arrays.asList("S104", "C1", "Red Velvet Cakes", "no"),
                extras(open(s, 3), "subcategoryid", "categoryId", "title", "isStore"));

        ViewProductActivity v = (ViewProductActivity) AppRun.launch(product);
        // More than one child is awaited before checking that the searched product sits at the top
        // of the list.
        AppRun.waitUntil(() -> v.ll_product_list.getChildCount() > 1, 5000);
        assertEquals("Red Velvet Cake", ((TextView) v.ll_product_list.getChildAt(0).findViewById(R.id.text_product_name)).getText().toString());
    }

    @Test
    public void aFilterShowsOnlyItsKindAndNothingOfItIsOops() {
        SearchActivity s = fromHome();
        // A filter click holds for the type calls that follow it, so each query returns only rows
        // of the chosen kind.
        s.findViewById(R.id.by_store).performClick();
        assertEquals(Arrays.asList("Velvet Crumbs / Nerul"), type(s, "velvet"));
        s.findViewById(R.id.by_product).performClick();
        assertEquals(Arrays.asList("Red Velvet Cake / Sweet Co", "Red Velvet Cupcakes / Velvet Crumbs", "Red Roses Bouquet / Petal Point"),
                type(s, "red"));
        s.findViewById(R.id.by_category).performClick();
        assertEquals(Arrays.asList("Red Velvet Cakes"), type(s, "red"));
        s.findViewById(R.id.by_store).performClick();
        // With the store filter on, "truffle" finds no store, so the oops screen shows and a toast
        // says so.
        assertNull(type(s, "truffle"));
        assertEquals("No result found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchInsideAStoreIsLimitedToIt() {
        Intent store = new Intent(ctx, ViewProductActivity.class).putExtra("isStore", "yes").putExtra("providerid", "P1")
                .putExtra("brachid", "B1").putExtra("providername", "Sweet Co").putExtra("title", "Sweet Co").putExtra("categoryId", "C1");
        ViewProductActivity v = (ViewProductActivity) AppRun.launch(store);
        shadowOf(v).clickMenuItem(R.id.menu_search);
        SearchActivity s = AppRun.follow(SearchActivity.class, 2000);
        // Opened from store P1, the search returns that store's product and the category, but not
        // the other store's cupcakes that the home search listed.
        assertEquals(Arrays.asList("Red Velvet Cake / Sweet Co", "Red Velvet Cakes"), type(s, "velvet"));
    }

    @Test
    public void aPhraseWithAnAmpersandIsSearchedWhole() {
        // The whole phrase, ampersand included, must reach the search and match nothing, so the
        // oops screen is expected.
        assertNull(type(fromHome(), "cakes & flowers"));
    }

    @Test
    public void anEarlierSearchAnsweringLateIsNotShown() throws Exception {
        SearchActivity s = fromHome();
        s.searchEdittext.setText("velvet");
        // loadData is called directly so that the first request is in flight before the text
        // changes.
        s.loadData();
        Thread.sleep(1000); // its answer now waits for the main thread
        // With no active network, the second search fails with the connection toast. The first
        // search's late answer must then not raise the server-error toast.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        s.searchEdittext.setText("roses");
        s.loadData();
        AppRun.toast("Please check your internet connection");
        assertFalse(ShadowToast.showedToast("Something wrong with server"));
    }

    @Test
    public void anUnservedCityIsOopsAndADownServerSaysSo() {
        SearchActivity s = fromHome();
        // Setting the static city to one the backend does not serve makes the search show the oops
        // screen.
        AreaActivity.city = "Delhi";
        assertNull(type(s, "cake"));
        // With the base URL on local port 1 the request cannot reach the backend. The screen falls
        // back to its default container and shows a server-error toast.
        ServerConnection.BASE_URL = "http://127.0.0.1:1";
        type(s, "cakes");
        assertEquals(View.VISIBLE, s.defaultContainer.getVisibility());
        assertEquals("Something wrong with server", ShadowToast.getTextOfLatestToast());
    }
}
