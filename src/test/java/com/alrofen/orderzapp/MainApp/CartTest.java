/*
 * Drives CartActivity and ConfigurationActivity from product lists opened through ProductListTest
 * helpers, against the backend from AppRun.backend(). setUp sets the location statics to Andheri
 * East, Mumbai and gives Cart.cartProducts and CartActivity.configProducts new lists, since both
 * are statics every screen shares. The helpers find a seller's card or a product's row by its
 * shown text, and tap presses - or + by position in the counter. Tests then check subtotals and
 * totals as displayed strings, the next started intent and its extras, and the cart's contents.
 */
package com.alrofen.orderzapp.MainApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrofen.orderzapp.AppRun;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.Cart;
import com.alrofen.orderzapp.Utility.ServerConnection;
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

import backend.BackendServer;

/** The cart screen (sellers, subtotals, total, + and -, out of stock, free delivery, Next) and the product configuration. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    @Before
    public void setUp() {
        AppRun.backend();
        AreaActivity.city = "Mumbai";
        AreaActivity.area = "Andheri East";
        // New lists instead of clear(), so nothing a previous test's activity still holds carries
        // over.
        Cart.cartProducts = new ArrayList<>();
        CartActivity.configProducts = new ArrayList<>();
    }

    /** A verified user of the stand-in, signed in on this device. */
    static void signedIn(String mobile) {
        // Signs up and verifies with the OTP the backend issued for "91" plus the number, then
        // writes only the prefs; the user data object is not stored here, and the cart fetches it
        // later.
        BackendServer server = AppRun.backend();
        Context c = RuntimeEnvironment.getApplication();
        ServerConnection.executePost1(c, "{\"user\":{\"mobileno\":\"" + mobile + "\",\"countrycode\":\"91\"}}", "/api/v3/user/signup");
        ServerConnection.executePost1(c, "{\"otp\":\"" + server.otpFor("91" + mobile) + "\"}", "/api/v3/user/verify");
        UserDetails.setLoginWith(c, "MOBILE");
        UserDetails.setCountryCode(c, "91");
        UserDetails.setMobileNo(c, mobile);
        UserDetails.setEmail(c, "buyer@example.com");
    }

    /** Adds the named products from a product list (name, name: two units) and opens the cart from its toolbar. */
    static CartActivity fill(Intent list, int rows, String... names) {
        // Each click on a row's add button adds one unit, so a repeated name adds two.
        ViewProductActivity a = ProductListTest.open(list, rows);
        for (String n : names) ProductListTest.row(a, n).findViewById(R.id.image_add_product).performClick();
        a.findViewById(R.id.cart).performClick();
        // Waits up to five seconds for the cart that the toolbar click started, and returns it.
        return AppRun.follow(CartActivity.class, 5000);
    }

    /**
     * Matches the shown provider name exactly; an unknown seller fails the test with its name.
     */
    static View card(CartActivity c, String seller) {
        LinearLayout list = c.findViewById(R.id.cart_item_list);
        for (int i = 0; i < list.getChildCount(); i++)
            if (ProductListTest.text(list.getChildAt(i), R.id.text_provider_name).equals(seller)) return list.getChildAt(i);
        throw new AssertionError("no seller " + seller);
    }

    /**
     * Walks every card, then that card's product rows; the first row whose name matches wins.
     */
    static View row(CartActivity c, String product) {
        LinearLayout list = c.findViewById(R.id.cart_item_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup rows = list.getChildAt(i).findViewById(R.id.product_of_seller);
            for (int j = 0; j < rows.getChildCount(); j++)
                if (ProductListTest.text(rows.getChildAt(j), R.id.text_product_name).equals(product)) return rows.getChildAt(j);
        }
        throw new AssertionError("no row " + product);
    }

    /** The row's - (child 1) or + (child 3): the app overwrites their ids with the cart index. */
    static void tap(View row, int button) {
        ((ViewGroup) row.findViewById(R.id.no_of_products_of_seller).getParent()).getChildAt(button).performClick();
    }

    /**
     * Values are read as displayed strings, such as "1400".
     */
    static String subtotal(CartActivity c, String seller) {
        return ProductListTest.text(card(c, seller), R.id.totalPriceOfProvider);
    }

    static String total(CartActivity c) {
        return ((TextView) c.findViewById(R.id.total_price)).getText().toString();
    }

    @Test
    public void cartGroupsBySellerAndFollowsPlusAndMinus() {
        // Truffle twice, Dark, Fudge: two sellers, so two cards; the total is 1400 + 520 = 1920.
        CartActivity c = fill(ProductListTest.subcategory("S101"), 10,
                "Chocolate Truffle Cake", "Chocolate Truffle Cake", "Dark Chocolate Cake", "Chocolate Fudge Cake");
        assertEquals(2, ((LinearLayout) c.findViewById(R.id.cart_item_list)).getChildCount());
        assertEquals("1400", subtotal(c, "Sweet Co"));
        assertEquals("520", subtotal(c, "Cake Studio"));
        assertEquals("1920", total(c));

        View fudge = row(c, "Chocolate Fudge Cake");
        // Five + taps from 1 stop at 5 with a toast, so Cake Studio is 5 × 520 = 2600.
        for (int i = 0; i < 5; i++) tap(fudge, 3);
        assertEquals("Max weight is5", ShadowToast.getTextOfLatestToast());
        assertEquals("5", ProductListTest.text(fudge, R.id.no_of_products_of_seller));
        assertEquals("2600", subtotal(c, "Cake Studio"));
        View dark = row(c, "Dark Chocolate Cake");
        // One - takes Dark to 0, but its row stays; Sweet Co drops from 1400 to 900, so Dark is
        // 500 and Truffle 450 each.
        tap(dark, 1);
        assertEquals("0", ProductListTest.text(dark, R.id.no_of_products_of_seller));
        assertEquals("900", subtotal(c, "Sweet Co"));
        // 900 + 2600 = 3500.
        assertEquals("3500", total(c));

        // Next drops the line at 0; cakes take a message, so the configuration comes first.
        c.findViewById(R.id.next).performClick();
        Intent next = AppRun.nextStarted(2000);
        assertEquals(ConfigurationActivity.class.getName(), next.getComponent().getClassName());
        // Two lines left once Next has dropped Dark at 0.
        assertEquals(2, Cart.cartProducts.size());
        // Both remaining cakes need configuration, listed in cart order.
        assertEquals(Arrays.asList("X101", "X201"),
                Arrays.asList(CartActivity.configProducts.get(0).getProductid(), CartActivity.configProducts.get(1).getProductid()));
    }

    @Test
    public void outOfStockProductsAreMarkedAndDropped() {
        fill(ProductListTest.subcategory("S101"), 10, "Chocolate Truffle Cake", "Dark Chocolate Cake", "Chocolate Fudge Cake");
        // Payment options sends the cart back with the products that ran out.
        Intent back = new Intent(RuntimeEnvironment.getApplication(), CartActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("productIDS", new ArrayList<>(Arrays.asList("X102")));
        CartActivity c = Robolectric.buildActivity(CartActivity.class, back).setup().get();
        View dark = row(c, "Dark Chocolate Cake");
        assertEquals(View.VISIBLE, dark.findViewById(R.id.outofstock).getVisibility());
        assertEquals(View.GONE, row(c, "Chocolate Truffle Cake").findViewById(R.id.outofstock).getVisibility());
        // Dark's 500 no longer counts: Sweet Co is the single Truffle at 450, and the total is 450
        // + 520 = 970.
        assertEquals("450", subtotal(c, "Sweet Co"));
        assertEquals("970", total(c));
        tap(dark, 3);
        // + on an out-of-stock row leaves that product at 0 in the cart.
        assertEquals(0, Cart.productCount("X102"));
        c.findViewById(R.id.next).performClick();
        assertEquals(Arrays.asList("X101", "X201"),
                Arrays.asList(Cart.cartProducts.get(0).getProductid(), Cart.cartProducts.get(1).getProductid()));
    }

    @Test
    public void nextGoesToCheckoutWithoutMessagesAndStaysOnAnEmptyCart() {
        // Cupcakes take no message, so Next goes straight to checkout.
        CartActivity c = fill(ProductListTest.subcategory("S110"), 2, "Chocolate Cupcakes");
        c.findViewById(R.id.next).performClick();
        assertEquals(CheckoutActivity.class.getName(), AppRun.nextStarted(2000).getComponent().getClassName());

        tap(row(c, "Chocolate Cupcakes"), 1);
        c.findViewById(R.id.next).performClick();
        assertEquals("No products in the cart", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, c.findViewById(R.id.empty_cart).getVisibility());
        assertEquals("0", total(c));
        // With a 200 ms wait nextStarted returns null, so nothing was started from the empty cart.
        assertEquals(null, AppRun.nextStarted(200));
    }

    @Test
    public void firstOrderInMumbaiAfterSigninDeliversFree() {
        signedIn("9876500010");
        CartActivity c = fill(ProductListTest.subcategory("S101"), 10, "Chocolate Truffle Cake");
        // The cart fetches the user data itself; its arrival is the point to check the banner.
        AppRun.waitUntil(() -> UserDetails.getUserLoggedInData(c) != null, 5000);
        assertEquals(View.VISIBLE, c.findViewById(R.id.text_free_delivery).getVisibility());
        c.findViewById(R.id.next).performClick();
        // The default false means the extra must be present and true.
        assertTrue(AppRun.nextStarted(2000).getBooleanExtra("isfreeDelivery", false));

        AreaActivity.city = "Pune";
        Cart.cartProducts = new ArrayList<>();
        // Cleared so the next wait tracks a fresh fetch made by the Pune cart.
        UserDetails.setUserLoggedInData(c, null);
        CartActivity p = fill(ProductListTest.subcategory("S101"), 1, "Chocolate Truffle Cake");
        AppRun.waitUntil(() -> UserDetails.getUserLoggedInData(p) != null, 5000);
        assertEquals(View.GONE, p.findViewById(R.id.text_free_delivery).getVisibility());
        p.findViewById(R.id.next).performClick();
        // The default here is true, so this passes only when the extra is present and false.
        assertFalse(AppRun.nextStarted(2000).getBooleanExtra("isfreeDelivery", true));
    }

    @Test
    public void configurationCarriesMessageAndInstructionIntoTheCart() {
        // A store list: seller P1, branch B1, with X112 as the first id kept.
        Intent store = new Intent().setClassName("com.alrofen.orderzapp", ViewProductActivity.class.getName())
                .putExtra("providerid", "P1").putExtra("brachid", "B1").putExtra("keepFirstId", "X112").putExtra("isStore", "yes");
        CartActivity c = fill(store, 10, "Chocolate Cupcakes", "Chocolate Truffle Cake");
        c.findViewById(R.id.next).performClick();
        ConfigurationActivity conf = AppRun.follow(ConfigurationActivity.class, 2000);
        LinearLayout rows = conf.findViewById(R.id.ll_cofiguration);
        // Only the truffle needs configuration, so one row.
        assertEquals(1, rows.getChildCount());
        assertEquals("Chocolate Truffle Cake", ProductListTest.text(rows.getChildAt(0), R.id.config_product_name));
        // The message and instruction fields have no ids used here, so they are taken by position
        // 2 and 3.
        EditText msg = (EditText) ((ViewGroup) rows.getChildAt(0)).getChildAt(2);
        EditText instruction = (EditText) ((ViewGroup) rows.getChildAt(0)).getChildAt(3);
        msg.setText("Happy Birthday Asha");
        instruction.setText("Less sugar");
        conf.showNext(conf.findViewById(R.id.next));
        assertEquals(CheckoutActivity.class.getName(), AppRun.nextStarted(2000).getComponent().getClassName());
        // The truffle was added second, so it is cart index 1; the cupcakes at index 0 get no
        // message.
        assertEquals("Happy Birthday Asha", Cart.cartProducts.get(1).getMessageOnCake());
        assertEquals("Less sugar", Cart.cartProducts.get(1).getSpecialInstrunction());
        assertEquals(null, Cart.cartProducts.get(0).getMessageOnCake());

        // Back in the cart and on again: the row shows what was typed for this product.
        c.findViewById(R.id.next).performClick();
        ConfigurationActivity again = AppRun.follow(ConfigurationActivity.class, 2000);
        ViewGroup row = (ViewGroup) ((LinearLayout) again.findViewById(R.id.ll_cofiguration)).getChildAt(0);
        // The fields are refilled from the cart, not left blank.
        assertEquals("Happy Birthday Asha", ((EditText) row.getChildAt(2)).getText().toString());
        assertEquals("Less sugar", ((EditText) row.getChildAt(3)).getText().toString());
    }
}
