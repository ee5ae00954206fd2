/*
 * Drives the product list activity under Robolectric against a local backend and checks the rows
 * it inflates into the product list layout. The activity is opened with a subcategory intent, a
 * store intent or a deep link. setUp resets the static city, area, coordinates and cart before
 * each test, because the activity reads these statics and one test's values would otherwise leak
 * into the next. The helpers open the activity and poll until the row count reaches an expected
 * value, find a row by product name and read trimmed text from a row. The tests then click the
 * add, subtract and more-products controls and check the rows, the badges and the cart.
 */
package com.alrofen.orderzapp.MainApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrofen.orderzapp.AppRun;
import com.alrofen.orderzapp.ProductResult.Beans.ProductConfiguration;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.Cart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Product lists of a subcategory and of a store, their paging and codes, and adding units to the cart. */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {
    @Before
    public void setUp() {
        // The BackendServer this returns is dropped, because no test in this class queries the
        // server directly.
        AppRun.backend();
        // Puts back the static location the listing reads, so a test that changes the city, as the
        // listing-codes test does, does not affect later tests.
        AreaActivity.city = "Mumbai";
        AreaActivity.area = "Andheri East";
        AreaActivity.latitude = "";
        AreaActivity.longitude = "";
        // A fresh list for each test, so the cart sizes and counts asserted later start from an
        // empty cart.
        Cart.cartProducts = new ArrayList<>();
    }

    /** The intent a subcategory tile on Home sends. */
    static Intent subcategory(String id) {
        // isStore "no" selects the subcategory listing; the category and title extras are fixed,
        // so only the subcategory id changes between tests.
        return new Intent().setClassName("com.alrofen.orderzapp", ViewProductActivity.class.getName())
                .putExtra("categoryId", "C1").putExtra("subcategoryid", id)
                .putExtra("isStore", "no").putExtra("title", "Cakes");
    }

    /**
     * Builds and sets up the activity, then waits up to 10000 ms for the list to hold exactly the
     * given number of rows. Because the check is equality, a list that loads more or fewer rows
     * than expected never satisfies the wait.
     */
    static ViewProductActivity open(Intent intent, int rows) {
        ViewProductActivity a = Robolectric.buildActivity(ViewProductActivity.class, intent).setup().get();
        AppRun.waitUntil(() -> rows(a) == rows, 10000);
        return a;
    }

    /**
     * The row count is the number of children of the product list layout, one for each inflated
     * product.
     */
    static int rows(ViewProductActivity a) {
        return ((LinearLayout) a.findViewById(R.id.ll_product_list)).getChildCount();
    }

    /**
     * Scans the rows in order and returns the first whose trimmed name matches, so a duplicate
     * name resolves to the earlier row. A missing name fails the test with an AssertionError that
     * names it.
     */
    static View row(ViewProductActivity a, String name) {
        LinearLayout list = a.findViewById(R.id.ll_product_list);
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), R.id.text_product_name).equals(name)) return list.getChildAt(i);
        throw new AssertionError("no row " + name);
    }

    /**
     * Trims the text, so exact comparisons ignore surrounding whitespace.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString().trim();
    }

    /**
     * Lets about 400 ms pass while waitUntil keeps polling, which gives a late or repeated load
     * time to add rows before a count is asserted. The 2000 ms limit bounds the wait.
     */
    static void settle() {
        long end = System.currentTimeMillis() + 400;
        AppRun.waitUntil(() -> System.currentTimeMillis() > end, 2000);
    }

    @Test
    public void subcategoryListPagesByTen() {
        // The first page shows ten rows. Clicking More loads two more, for 12 in all, and then
        // hides the control because nothing is left to load.
        ViewProductActivity a = open(subcategory("S101"), 10);
        View first = row(a, "Chocolate Truffle Cake");
        assertEquals("Sweet Co", text(first, R.id.text_provider_name));
        assertEquals("450", text(first, R.id.text_price));
        assertEquals("(0.5 kg)", text(first, R.id.text_unit));
        View more = a.findViewById(R.id.moreProducts);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        AppRun.waitUntil(() -> rows(a) == 12, 10000);
        row(a, "Kitkat Cake");
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void storeListPutsTheSearchedProductFirst() {
        // A store listing opened from search: providerid and brachid select the store, and
        // keepFirstId names the product, X110, that must be moved to the top row, asserted to be
        // Photo Cake.
        Intent i = new Intent().setClassName("com.alrofen.orderzapp", ViewProductActivity.class.getName())
                .putExtra("providerid", "P1").putExtra("brachid", "B1").putExtra("providername", "Sweet Co")
                .putExtra("title", "Sweet Co").putExtra("keepFirstId", "X110").putExtra("isStore", "yes")
                .putExtra("from", "searchActivity");
        ViewProductActivity a = open(i, 10);
        View first = ((LinearLayout) a.findViewById(R.id.ll_product_list)).getChildAt(0);
        assertEquals("Photo Cake", text(first, R.id.text_product_name));
        // In a store listing the provider name view on a row is expected to be hidden.
        assertEquals(View.GONE, first.findViewById(R.id.text_provider_name).getVisibility());
        a.findViewById(R.id.moreProducts).performClick();
        // The second page brings the list to 14 rows, and an out-of-stock product on it shows its
        // out-of-stock image.
        AppRun.waitUntil(() -> rows(a) == 14, 10000);
        assertEquals(View.VISIBLE, row(a, "Fresh Fruit Cake").findViewById(R.id.outofstockimg).getVisibility());
    }

    @Test
    public void listingCodesP001ErrorAndOtherShowTheirMessage() {
        // P001: an unknown store; ERROR: a city not served; any other code: the empty state.
        Intent store = new Intent().setClassName("com.alrofen.orderzapp", ViewProductActivity.class.getName())
                .putExtra("providerid", "P1").putExtra("brachid", "B99").putExtra("isStore", "yes");
        // For an unknown store the activity reacts only with a toast, so the empty-state layout
        // stays hidden.
        ViewProductActivity p = Robolectric.buildActivity(ViewProductActivity.class, store).setup().get();
        AppRun.waitUntil(() -> "This store is not available".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(View.GONE, p.findViewById(R.id.ll_no_product_list).getVisibility());

        // Changing the static city here makes the next listing request ask for a city that is not
        // served, which gives the city-specific toast instead of the empty state.
        AreaActivity.city = "Brisbane";
        ViewProductActivity e = Robolectric.buildActivity(ViewProductActivity.class, subcategory("S101")).setup().get();
        AppRun.waitUntil(() -> "We do not deliver to Brisbane yet".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(View.GONE, e.findViewById(R.id.ll_no_product_list).getVisibility());

        AreaActivity.city = "Pune";
        // S105 in Pune gets neither products nor one of the two error codes, so the empty-state
        // layout shows and no rows are inflated.
        ViewProductActivity n = Robolectric.buildActivity(ViewProductActivity.class, subcategory("S105")).setup().get();
        AppRun.waitUntil(() -> n.findViewById(R.id.ll_no_product_list).getVisibility() == View.VISIBLE, 10000);
        assertEquals(0, rows(n));
    }

    @Test
    public void deepLinkListsEachProductOnce() {
        // The link carries its own city and area, which replace the Mumbai values from setUp; the
        // header shows them as "area, city", here "Thane West, Thane".
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "orderzapp://products?isStore=no&subcategoryid=S101&categoryid=C1&title=Chocolate%20Cakes&city=Thane&area=Thane%20West"))
                .setClassName("com.alrofen.orderzapp", ViewProductActivity.class.getName());
        ViewProductActivity a = open(link, 10);
        // After the pause the count must still be exactly ten, so a product listed twice by a
        // repeated load would fail the test.
        settle();
        assertEquals(10, rows(a));
        assertEquals("Thane West, Thane", text(a.findViewById(R.id.drawer_layout), R.id.selected_area));
        a.findViewById(R.id.moreProducts).performClick();
        // Thane has 11 products in this subcategory, so the second page adds exactly one row.
        AppRun.waitUntil(() -> rows(a) == 11, 10000);
    }

    @Test
    public void deepLinkWithoutIsStoreListsTheSubcategory() {
        // A link without isStore must still be listed as a subcategory, which is shown by a first
        // page of ten rows arriving.
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("orderzapp://products?subcategoryid=S101&city=Thane&area=Thane%20West"))
                .setClassName("com.alrofen.orderzapp", ViewProductActivity.class.getName()), 10);
    }

    @Test
    public void searchTextKeepsTheCurrentCity() {
        // Keeps the controller so the activity can be paused and resumed; resuming reruns the
        // listing with the search text set directly on the field.
        ActivityController<ViewProductActivity> c = Robolectric.buildActivity(ViewProductActivity.class, subcategory("S101")).setup();
        ViewProductActivity a = c.get();
        AppRun.waitUntil(() -> rows(a) == 10, 10000);
        a.searchString = "fudge";
        c.pause().resume();
        // Only one product matches "fudge", and the result must still come from the Mumbai listing
        // set in setUp.
        AppRun.waitUntil(() -> rows(a) == 1, 10000);
        row(a, "Chocolate Fudge Cake");
    }

    @Test
    public void unitsAreAddedUpToTheMaximumAndCountsFollow() {
        ViewProductActivity a = open(subcategory("S101"), 10);
        View truffle = row(a, "Chocolate Truffle Cake"), fudge = row(a, "Chocolate Fudge Cake");
        // Six clicks against a maximum of five: the sixth click is refused with the maximum toast,
        // and the count stays at 5.
        for (int i = 0; i < 6; i++) truffle.findViewById(R.id.image_add_product).performClick();
        assertEquals("Max weight is5", ShadowToast.getTextOfLatestToast());
        assertEquals("5", text(truffle, R.id.text_no_of_products));
        fudge.findViewById(R.id.image_add_product).performClick();
        // Both badges count distinct products in the cart, 2, not the six units; Cart.productCount
        // gives the units of one product, 5 for the truffle.
        assertEquals("2", ((TextView) a.findViewById(R.id.cart)).getText().toString());
        assertEquals("2", ((TextView) a.findViewById(R.id.dr_cartcount)).getText().toString());
        assertEquals(2, Cart.cartProducts.size());
        assertEquals(5, Cart.productCount("X101"));

        // Truffle goes from 5 to 4 and stays in the cart. Fudge goes from 1 to 0 and leaves it, so
        // both badges drop to 1.
        truffle.findViewById(R.id.image_substract_product).performClick();
        assertEquals("4", text(truffle, R.id.text_no_of_products));
        fudge.findViewById(R.id.image_substract_product).performClick();
        assertEquals("0", text(fudge, R.id.text_no_of_products));
        assertEquals("1", ((TextView) a.findViewById(R.id.cart)).getText().toString());
        assertEquals("1", ((TextView) a.findViewById(R.id.dr_cartcount)).getText().toString());
        assertFalse(Cart.cartProducts.isEmpty());
    }

    @Test
    public void addedUnitKeepsTheProductConfiguration() {
        ViewProductActivity a = open(subcategory("S101"), 10);
        // A configuration set on the listed product before the click must be carried into the cart
        // entry that the add creates.
        ProductConfiguration configuration = new ProductConfiguration();
        configuration.setCategoryid("C1");
        a.productList.get(0).setProductconfiguration(configuration);
        ((LinearLayout) a.findViewById(R.id.ll_product_list)).getChildAt(0).findViewById(R.id.image_add_product).performClick();
        assertEquals("C1", Cart.cartProducts.get(0).getProductconfiguration().getCategoryid());
    }

    @Test
    public void unavailableProductCannotBeAdded() {
        // S106 lists two products, and the fruit cake shows as out of stock. Clicking add on it
        // must leave the cart empty and the row count at 0.
        ViewProductActivity a = open(subcategory("S106"), 2);
        View fruit = row(a, "Fresh Fruit Cake");
        assertEquals(View.VISIBLE, fruit.findViewById(R.id.outofstockimg).getVisibility());
        fruit.findViewById(R.id.image_add_product).performClick();
        assertTrue(Cart.cartProducts.isEmpty());
        assertEquals("0", text(fruit, R.id.text_no_of_products));
    }
}
