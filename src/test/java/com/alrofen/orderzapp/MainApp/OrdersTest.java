/*
 * Drives the order screens under Robolectric against the backend. Each test signs in a fresh user
 * through signup, OTP verification and signin, then places orders over HTTP with order(), or
 * checks out through PaymentOptionsActivity. The history, status, detail and copy-order activities
 * are then built and read. Adapters are read through rows(), which waits for the expected count,
 * because the screens load on background tasks. Static checkout and cart state lives outside any
 * activity, so setUp resets it before each test.
 */
package com.alrofen.orderzapp.MainApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrofen.orderzapp.AppRun;
import com.alrofen.orderzapp.Cart.AddToCart;
import com.alrofen.orderzapp.OrderStatus.OrderResponse;
import com.alrofen.orderzapp.PlaceOrder.DeliveryAddress;
import com.alrofen.orderzapp.PlaceOrder.PlaceOrderData;
import com.alrofen.orderzapp.PlaceOrder.PlaceOrderObject;
import com.alrofen.orderzapp.PlaceOrder.TimeSlot;
import com.alrofen.orderzapp.ProductResult.Beans.Price;
import com.alrofen.orderzapp.ProductResult.Beans.ProductCatlog;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.Cart;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.profile.UserDetails;
import com.alrofen.orderzapp.profile.UserResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import backend.BackendServer;

/** Order history, order status, order detail and copy order, on orders placed with the stand-in's createOrder. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Static, so it is not reset with each new test instance. Each user() call therefore gets a
     * mobile number not used before in this run.
     */
    private static int users;
    private BackendServer server;
    private Context ctx;
    /**
     * Fixed once per instance, so order() and tomorrowShown() format the same moment.
     */
    private final Date tomorrow = new Date(System.currentTimeMillis() + 24 * 3600 * 1000L);

    @Before
    public void setUp() {
        server = AppRun.backend();
        ctx = RuntimeEnvironment.getApplication();
        // The cart and these checkout fields are static and outlive any activity. Without this
        // reset, one test's cart, gift flag or promo would leak into the next.
        Cart.cartProducts.clear();
        CheckoutActivity.isGift = false;
        CheckoutActivity.ismidnighttimeslot = false;
        CheckoutActivity.promocodekey = "";
    }

    private void user() {
        // The counter is zero-padded to five digits, so users = 1 gives "9820000001".
        user(server, String.format("98200%05d", ++users));
    }

    /** A new user, signed up and verified at the server, signed in as the validation screens leave the app. */
    static void user(BackendServer server, String mobile) {
        Context ctx = RuntimeEnvironment.getApplication();
        ServerConnection.executePost1(ctx, "{\"user\":{\"mobileno\":\"" + mobile + "\",\"countrycode\":\"91\"}}", "/api/v3/user/signup");
        // The server issues the OTP for the full number, country code first: "91" + "9820000001".
        ServerConnection.executePost1(ctx, "{\"otp\":\"" + server.otpFor("91" + mobile) + "\"}", "/api/v3/user/verify");
        UserDetails.setLoginWith(ctx, "MOBILE");
        UserDetails.setMobileNo(ctx, mobile);
        UserDetails.setCountryCode(ctx, "91");
        UserDetails.setMobileValidated(ctx, "yes");
        // Signin takes the number with its country code. The parsed UserResponse is stored as the
        // session that the order screens send.
        String signin = ServerConnection.executePost1(ctx, "{\"mobileno\":\"91" + mobile + "\"}", "/api/v3/user/signin");
        UserDetails.setUserLoggedInData(ctx, new Gson().fromJson(signin, UserResponse.class));
    }

    /** Places an order for tomorrow's 9-12 slot in Andheri East, two of each product, as PaymentOptionsActivity builds it. */
    private String order(String promocode, boolean midnight, String... productids) {
        PlaceOrderData data = new PlaceOrderData();
        // Sent as yyyy/MM/dd, while tomorrowShown() expects the screens to show day/month/year
        // without zero padding.
        data.setDelivery_date(new SimpleDateFormat("yyyy/MM/dd").format(tomorrow));
        data.setPaymentmode("cod");
        data.setDelivery_address(address());
        data.setPromocode(promocode);
        data.setMidnightdelivery(midnight);
        TimeSlot slot = new TimeSlot();
        // The slot is given as decimal hours, and the 9.0 start is expected to appear as "9.00 AM"
        // on the history and detail screens.
        slot.setFrom("9.0");
        slot.setTo("12.0");
        data.setTime_slots(slot);
        ArrayList<com.alrofen.orderzapp.PlaceOrder.Cart> lines = new ArrayList<>();
        for (String id : productids) {
            // Written fully qualified because Utility.Cart is imported under the same simple name.
            com.alrofen.orderzapp.PlaceOrder.Cart line = new com.alrofen.orderzapp.PlaceOrder.Cart();
            line.setProductid(id);
            line.setQty(2);
            lines.add(line);
        }
        data.setCart(lines);
        PlaceOrderObject body = new PlaceOrderObject();
        body.setOrderdata(data);
        String answer = ServerConnection.executePost1(ctx, new GsonBuilder().disableHtmlEscaping().create().toJson(body), "/api/v3/createOrder");
        return new Gson().fromJson(answer, OrderResponse.class).getOrder().getOrderid();
    }

    private static DeliveryAddress address() {
        DeliveryAddress a = new DeliveryAddress();
        a.setArea("Andheri East");
        a.setCity("Mumbai");
        a.setAddress1("12 Hill Road");
        a.setZipcode("400069");
        return a;
    }

    private String tomorrowShown() {
        Calendar c = Calendar.getInstance();
        c.setTime(tomorrow);
        // Calendar.MONTH counts from zero, hence the + 1.
        return c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
    }

    /** The list's rows once it holds the given number. */
    private static View[] rows(ListView list, int count) {
        // Waits until the adapter exists and reports exactly count items. Each row is then built
        // fresh through getView with no recycled view, so its text and listeners can be read
        // without the list laying itself out.
        AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count, 10000);
        View[] rows = new View[count];
        for (int i = 0; i < count; i++) rows[i] = list.getAdapter().getView(i, null, list);
        return rows;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void waitForToast(String text) {
        // Only the newest toast is compared, so a message replaced by a later toast before the
        // check would not be seen.
        AppRun.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void historyListsOrdersAndOpensTheirDetailWithCopyOrder() {
        user();
        String first = order(null, false, "X101");
        // This order is placed later, and the assertions below expect it on top: history lists the
        // newest order first.
        String second = order(null, false, "X201", "X203");
        OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        View[] rows = rows((ListView) history.findViewById(R.id.order_history_list), 2);
        assertEquals(second, text(rows[0], R.id.order_id));
        assertEquals(first, text(rows[1], R.id.order_id));
        // order() buys two of each product, so this is twice the unit price of X101, which the
        // copy-order test shows as 450.
        assertEquals("900", text(rows[1], R.id.order_amount));
        assertEquals(tomorrowShown(), text(rows[0], R.id.order_date));
        assertEquals("9.00 AM", text(rows[0], R.id.order_time));

        rows[0].findViewById(R.id.order_detail_btn).performClick();
        OrderDetailActivity detail = AppRun.follow(OrderDetailActivity.class, 5000);
        // The detail screen loads on its own, so the test waits for the server's status before
        // reading any other field.
        AppRun.waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.order_status).equals("accepted"), 10000);
        View d = detail.getWindow().getDecorView();
        assertEquals("Andheri East, Mumbai", text(d, R.id.order_addr));
        assertEquals(tomorrowShown(), text(d, R.id.order_date));
        assertEquals("9.00 AM", text(d, R.id.order_time));
        assertEquals("50", text(d, R.id.text_charges_amount));
        assertEquals("1270", text(d, R.id.text_amount));
        // Both rows stay hidden because this order was placed with no promo and midnight false.
        // The promo test shows them appearing when these are set.
        assertEquals(View.GONE, d.findViewById(R.id.ll_promo).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.ll_convinience_charge).getVisibility());
        View[] products = rows((ListView) d.findViewById(R.id.product_list), 2);
        assertEquals("Chocolate Fudge Cake", text(products[0], R.id.text_product_name));
        assertEquals("1kg", text(products[0], R.id.text_product_weight));
        assertEquals("1040", text(products[0], R.id.text_product_price));
        assertEquals(View.VISIBLE, d.findViewById(R.id.order_detail_btn).getVisibility());

        // On the detail screen the same id is the copy-order button, which is visible when the
        // screen is opened from history.
        d.findViewById(R.id.order_detail_btn).performClick();
        Intent copy = AppRun.nextStarted(5000);
        assertEquals(CopyOrderActivity.class.getName(), copy.getComponent().getClassName());
        assertEquals(second, copy.getStringExtra("orderid"));
    }

    @Test
    public void historyAsksToSignInThenToValidate() {
        // No user() call here, so the screen sees nobody signed in.
        ActivityController<OrderHistoryActivity> run = Robolectric.buildActivity(OrderHistoryActivity.class).setup();
        OrderHistoryActivity history = run.get();
        TextView button = (TextView) history.findViewById(R.id.login_button);
        assertEquals("Login to see Order History", button.getText().toString());
        assertEquals(View.GONE, history.findViewById(R.id.order_history_list).getVisibility());
        button.performClick();
        ShadowActivity.IntentForResult login = shadowOf(history).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // A Facebook login with no validated mobile. Pausing and resuming makes the screen read
        // the login state again, which changes the button's text and target.
        UserDetails.setLoginWith(ctx, "FACEBOOK");
        run.pause().resume();
        assertEquals("Validate mobile to see Order History", button.getText().toString());
        button.performClick();
        Intent validate = AppRun.nextStarted(1000);
        assertEquals(MObileValidatorActivity.class.getName(), validate.getComponent().getClassName());
        assertEquals("home", validate.getStringExtra("activity"));
    }

    @Test
    public void historyShowsTheNothingMessageOrTheSigninError() {
        user();
        OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        AppRun.waitUntil(() -> history.findViewById(R.id.nothing_message).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, history.findViewById(R.id.order_history_list).getVisibility());

        // The stored number was never signed up, so a new history screen gets the server's signin
        // error, shown as a toast.
        UserDetails.setMobileNo(ctx, "9000000000");
        Robolectric.buildActivity(OrderHistoryActivity.class).setup();
        waitForToast("This mobile number is not registered, please sign up");
    }

    /** Points the app at a server with no pages: each path gets its HTML 404 page. */
    private static HttpServer errorPage() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress() to
        // build BASE_URL.
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.start();
        ServerConnection.BASE_URL = "http://127.0.0.1:" + page.getAddress().getPort();
        return page;
    }

    @Test
    public void historyTellsOfAnErrorPage() throws Exception {
        HttpServer page = errorPage();
        // The history task is started again from the test, so a request reaches the empty server
        // after BASE_URL has changed.
        Robolectric.buildActivity(OrderHistoryActivity.class).setup().get().new GetHistory().execute();
        waitForToast("Server is not responding please try again letter");
        page.stop(0);
    }

    @Test
    public void statusTellsOfAnErrorPage() throws Exception {
        HttpServer page = errorPage();
        Robolectric.buildActivity(OrderStatusActivity.class, new Intent(ctx, OrderStatusActivity.class).putExtra("activity", "home"))
                .setup().get().new GetStatusAsync().execute();
        waitForToast("Server is not responding please try letter");
        page.stop(0);
    }

    /** Pays cash on delivery for one of the product on the payment screen, with the cart and checkout as checkout leaves them. */
    private void checkoutCashOnDelivery(String productid, String price) {
        ProductCatlog product = new ProductCatlog();
        product.setProductid(productid);
        product.setProductCount(1);
        Price p = new Price();
        p.setPrice(price);
        p.setUom("kg");
        product.setPrice(p);
        Cart.cartProducts.add(product);
        // These statics are what CheckoutActivity leaves for the payment screen: tomorrow's date,
        // the 9 to 12 slot, and zero delivery charge and promo.
        CheckoutActivity.cartDeliveryDate = tomorrow;
        CheckoutActivity.selectedDeliveryTimeSlot.setFrom(9);
        CheckoutActivity.selectedDeliveryTimeSlot.setTo(12);
        CheckoutActivity.totalDeliveryCharge = new BigDecimal("0");
        CheckoutActivity.promocodevalue = new BigDecimal("0");
        UserDetails.setDeliveryAddress(ctx, address());
        Robolectric.buildActivity(PaymentOptionsActivity.class).setup().get().showNext(null);
    }

    @Test
    public void statusAfterTheFirstCheckoutShowsTheOrderOffersReferralAndGoesHomeOnBack() {
        user();
        checkoutCashOnDelivery("X101", "450");
        OrderStatusActivity status = AppRun.follow(OrderStatusActivity.class, 10000);
        // Placing the order empties the static cart before the status screen shows.
        assertTrue(Cart.cartProducts.isEmpty());
        View[] rows = rows((ListView) status.findViewById(R.id.order_status_list), 1);
        assertEquals("Order Received", text(rows[0], R.id.order_status_msg));
        assertEquals("450", text(rows[0], R.id.order_amount));
        // After the user's first order, the status screen opens the referral screen by itself.
        assertEquals(ReferralActivity.class.getName(), AppRun.nextStarted(10000).getComponent().getClassName());

        status.onBackPressed();
        Intent home = AppRun.nextStarted(1000);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP is checked so that going back returns to an existing
        // HomeActivity instead of stacking a new one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void statusShowsEachOrdersStepAndOpensItsDetail() {
        user();
        String received = order(null, false, "X101"), delivery = order(null, false, "X102"),
                complete = order(null, false, "X103"), cancelled = order(null, false, "X104");
        // Three of the four orders are moved to other states on the server, and the fourth stays
        // as it was placed.
        server.setOrderStatus(delivery, "indelivery");
        server.setOrderStatus(complete, "ordercomplete");
        server.setOrderStatus(cancelled, "cancelled");
        OrderStatusActivity status = Robolectric.buildActivity(OrderStatusActivity.class,
                new Intent(ctx, OrderStatusActivity.class).putExtra("activity", "home")).setup().get();
        View[] rows = rows((ListView) status.findViewById(R.id.order_status_list), 4);
        // The list is newest first, so the last order placed, the cancelled one, is row 0, and the
        // first order placed is row 3.
        assertEquals(cancelled, text(rows[0], R.id.order_id));
        assertEquals("Order Cancelled", text(rows[0], R.id.order_status_msg));
        // Only the cancelled message is checked for the inavlidpromo colour.
        assertEquals(ctx.getResources().getColor(R.color.inavlidpromo), ((TextView) rows[0].findViewById(R.id.order_status_msg)).getCurrentTextColor());
        assertEquals("Order Completed", text(rows[1], R.id.order_status_msg));
        assertEquals("Out For Delivery", text(rows[2], R.id.order_status_msg));
        assertEquals(received, text(rows[3], R.id.order_id));
        assertEquals("Order Received", text(rows[3], R.id.order_status_msg));

        rows[2].findViewById(R.id.order_detail_btn).performClick();
        Intent detail = AppRun.nextStarted(1000);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(delivery, detail.getStringExtra("ord_no"));
        // Opened from this screen, the detail gets "from" = "status", which the detail test links
        // to a hidden copy-order button.
        assertEquals("status", detail.getStringExtra("from"));
        // Opened with "activity" = "home", back starts nothing within 200 ms.
        status.onBackPressed();
        assertNull(AppRun.nextStarted(200));
    }

    @Test
    public void referralOpensAfterTheFirstAndThirdOrderOnly() {
        user();
        order(null, false, "X101");
        order(null, false, "X102");
        // "OrderStatus" is the extra that PaymentTest expects the cash-on-delivery path to send.
        Intent afterCheckout = new Intent(ctx, OrderStatusActivity.class).putExtra("activity", "OrderStatus");
        OrderStatusActivity second = Robolectric.buildActivity(OrderStatusActivity.class, afterCheckout).setup().get();
        rows((ListView) second.findViewById(R.id.order_status_list), 2);
        // After two orders the referral screen does not open. The order count is stored as 2, and
        // the referral is marked as visited.
        assertNull(AppRun.nextStarted(300));
        assertEquals(2, UserDetails.getOrderCount(ctx));
        assertTrue(UserDetails.isReferalVisited(ctx));

        // The third order makes the same status screen open the referral screen again.
        order(null, false, "X103");
        Robolectric.buildActivity(OrderStatusActivity.class, afterCheckout).setup();
        assertEquals(ReferralActivity.class.getName(), AppRun.nextStarted(10000).getComponent().getClassName());
    }

    private OrderDetailActivity detail(String orderid, String from) {
        return Robolectric.buildActivity(OrderDetailActivity.class, new Intent(ctx, OrderDetailActivity.class)
                .putExtra("ord_no", orderid).putExtra("from", from)).setup().get();
    }

    @Test
    public void detailFromStatusShowsPromoAndConvenienceButNoCopyOrder() {
        user();
        // A promo code and midnight delivery, so the promo and convenience rows below are shown.
        String id = order("SAVE100", true, "X101");
        OrderDetailActivity detail = detail(id, "status");
        View d = detail.getWindow().getDecorView();
        AppRun.waitUntil(() -> text(d, R.id.text_amount).equals("850"), 10000);
        assertEquals(View.GONE, d.findViewById(R.id.order_detail_btn).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_promo).getVisibility());
        assertEquals("100", text(d, R.id.text_promocode_amount));
        // A flat promo shows the rupee label and hides the percentage label.
        assertEquals(View.VISIBLE, d.findViewById(R.id.text_promocode_Rs).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.text_percentage).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_convinience_charge).getVisibility());
        assertEquals("50", text(d, R.id.text_Convenience_amount));
    }

    @Test
    public void detailTellsOfAnUnknownOrderAndOfNoConnection() {
        user();
        OrderDetailActivity unknown = detail("OZ9999", "history");
        waitForToast("Order OZ9999 not found");
        // Both failures only show a toast. The screen stays open instead of finishing.
        assertFalse(unknown.isFinishing());

        // With no active network the screen reports no connection before asking the server.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        OrderDetailActivity offline = detail("OZ9999", "history");
        waitForToast("Please check your internet connection");
        assertFalse(offline.isFinishing());
    }

    private CopyOrderActivity copyOrder(String orderid) {
        return Robolectric.buildActivity(CopyOrderActivity.class,
                new Intent(ctx, CopyOrderActivity.class).putExtra("orderid", orderid)).setup().get();
    }

    @Test
    public void copyOrderAddsAProductToTheCartAndGoesToTheCart() {
        user();
        CopyOrderActivity copy = copyOrder(order(null, false, "X101", "X201"));
        ListView list = (ListView) copy.findViewById(R.id.product_list);
        View[] rows = rows(list, 2);
        assertEquals("Chocolate Truffle Cake", text(rows[0], R.id.text_product_name));
        // On this screen the weight field shows the ordered quantity, 2, as order() set it.
        assertEquals("2", text(rows[0], R.id.text_product_weight));
        assertEquals("450", text(rows[0], R.id.text_product_price));
        assertEquals("Sweet Co", text(rows[0], R.id.text_provider_name));
        assertEquals(View.VISIBLE, rows[0].findViewById(R.id.addtocart).getVisibility());

        // A single tap adds one unit of the product whatever quantity was ordered, and the rebuilt
        // row then reads "Added".
        rows[0].findViewById(R.id.addtocart).performClick();
        assertEquals(1, Cart.cartProducts.size());
        assertEquals("X101", Cart.cartProducts.get(0).getProductid());
        assertEquals(1, Cart.cartProducts.get(0).getProductCount());
        assertEquals("Added", text(list.getAdapter().getView(0, null, list), R.id.addtocart));
        assertEquals(View.GONE, copy.findViewById(R.id.btn_select_all).getVisibility());

        copy.findViewById(R.id.gotocart).performClick();
        assertEquals(CartActivity.class.getName(), AppRun.nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void copyingAProductWithoutAPriceStillCopiesTheRest() {
        // Products with only an id and no price set.
        ArrayList<ProductCatlog> copied = new ArrayList<>();
        for (String id : new String[]{"X101", "X201"}) {
            ProductCatlog p = new ProductCatlog();
            p.setProductid(id);
            copied.add(p);
        }
        // Both products are still added to the cart, and the list passed in comes back empty.
        AddToCart.AddedToCart(copied, ctx, "1");
        assertEquals(2, Cart.cartProducts.size());
        assertTrue(copied.isEmpty());
    }

    @Test
    public void copyOrderShowsProductsNoLongerSoldOrOutOfStockAndAddsAllStillSold() throws Exception {
        // The catalogue file is copied to a temp file, and backendOn serves from the copy, so the
        // edits below leave stubs/backend/data.json alone.
        Path data = Files.createTempFile("data", ".json");
        Files.copy(Paths.get("stubs/backend/data.json"), data, StandardCopyOption.REPLACE_EXISTING);
        server = AppRun.backendOn(data);
        user();
        // The order is placed before the catalogue is edited, so it still holds all three
        // products.
        String id = order(null, false, "X101", "X102", "X103");
        JsonObject catalogue = new Gson().fromJson(new String(Files.readAllBytes(data), "UTF-8"), JsonObject.class);
        JsonArray products = catalogue.getAsJsonArray("products");
        // Walking backwards means remove(i) only shifts entries already visited. X102 stays listed
        // but unavailable, and X103 disappears.
        for (int i = products.size() - 1; i >= 0; i--) {
            String pid = products.get(i).getAsJsonObject().get("id").getAsString();
            if (pid.equals("X102")) products.get(i).getAsJsonObject().addProperty("available", false);
            if (pid.equals("X103")) products.remove(i);
        }
        Files.write(data, catalogue.toString().getBytes("UTF-8"));

        CopyOrderActivity copy = copyOrder(id);
        // All three rows are still listed. The two products no longer sold show the out-of-stock
        // image and cannot be added.
        View[] rows = rows((ListView) copy.findViewById(R.id.product_list), 3);
        assertEquals(View.VISIBLE, rows[0].findViewById(R.id.addtocart).getVisibility());
        assertEquals(View.GONE, rows[0].findViewById(R.id.outofstockimg).getVisibility());
        for (int i = 1; i < 3; i++) {
            assertEquals(View.GONE, rows[i].findViewById(R.id.addtocart).getVisibility());
            assertEquals(View.VISIBLE, rows[i].findViewById(R.id.outofstockimg).getVisibility());
        }

        // Select-all adds only the product that is still sold.
        copy.findViewById(R.id.btn_select_all).performClick();
        ArrayList<String> inCart = new ArrayList<>();
        for (ProductCatlog p : Cart.cartProducts) inCart.add(p.getProductid());
        assertTrue(inCart.contains("X101"));
        assertFalse(inCart.contains("X102") || inCart.contains("X103"));

        // A fresh copy-order screen shows X101 as "Added" because it is already in the cart.
        View again = rows((ListView) copyOrder(id).findViewById(R.id.product_list), 3)[0];
        assertEquals("Added", text(again, R.id.addtocart));
    }
}
