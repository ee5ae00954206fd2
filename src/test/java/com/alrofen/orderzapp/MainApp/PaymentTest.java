/*
 * Runs the checkout-to-payment flow under Robolectric. pay() walks a signed-in buyer from
 * checkout, with an optional promo, through the saved address to PaymentOptionsActivity. choose()
 * taps an option by its label, and lastOrder() reads the newest past order back from the server to
 * check what was sent. Further tests cover gateway declines that leave the cart and options in
 * place, a referral gift claim, an out-of-stock return to the cart, and a failed COD check with
 * the app's AsyncTasks run by hand.
 */
package com.alrofen.orderzapp.MainApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrofen.orderzapp.AppRun;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.Cart;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.profile.UserDetails;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Payment options: cash on delivery, online payment (declined by the gateway), a referral gift claim, out of stock. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    @Before
    public void setUp() {
        AppRun.backend();
        Buyer.at("Mumbai", "Andheri East");
    }

    /** From checkout (a slot chosen, the promo applied if any) through the saved address to the payment options. */
    static PaymentOptionsActivity pay(boolean freeDelivery, String promo) {
        CheckoutActivity c = Buyer.checkout(freeDelivery);
        // When promo is null, no promo is applied and checkout goes straight on.
        if (promo != null) CheckoutTest.promo(c, promo);
        c.showNext(null);
        AppRun.follow(AddressActivity.class, 5000).callsubmitaddress(null);
        PaymentOptionsActivity p = AppRun.follow(PaymentOptionsActivity.class, 5000);
        // The options are only checked after the screen has set isCODMessageSeenByUser, so they
        // are ready to tap.
        AppRun.waitUntil(() -> p.isCODMessageSeenByUser, 5000);
        return p;
    }

    static void choose(PaymentOptionsActivity p, String option) {
        // The options are matched by their visible label, and every matching child is clicked.
        for (int i = 0; i < p.paymentOptionList.getChildCount(); i++)
            if (((TextView) p.paymentOptionList.getChildAt(i).findViewById(R.id.paymentOpt)).getText().toString().equals(option))
                p.paymentOptionList.getChildAt(i).performClick();
    }

    static JsonObject lastOrder() throws Exception {
        // Element 0 of the past orders is read as the order just placed, since orders are listed
        // newest first.
        String json = ServerConnection.executeGet(null, "/api/v3/myorder?criteriastatus=past");
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("orders").get(0).getAsJsonObject();
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderAndEmptiesTheCart() throws Exception {
        Buyer.signIn("9100000001", "Andheri East");
        Buyer.add("B1", "X102", 2);
        PaymentOptionsActivity p = pay(true, "SAVE100");
        assertEquals(4, p.paymentOptionList.getChildCount());
        assertEquals("900", ((TextView) p.findViewById(R.id.order_amt)).getText().toString());
        choose(p, "Cash on Delivery");

        Intent status = AppRun.nextStarted(5000);
        assertEquals(OrderStatusActivity.class.getName(), status.getComponent().getClassName());
        assertEquals("OrderStatus", status.getStringExtra("activity"));
        assertTrue(Cart.cartProducts.isEmpty());
        assertEquals("Your order has been placed", ShadowToast.getTextOfLatestToast());
        JsonObject order = lastOrder();
        assertEquals("cod", order.get("paymentmode").getAsString());
        // A delta of 0 means the server must hold exactly the amount the screen showed.
        assertEquals(900, order.get("total_order_price").getAsDouble(), 0);
    }

    @Test
    public void onlinePaymentIsDeclinedAndTheBuyerIsBackOnTheOptions() throws Exception {
        Buyer.signIn("9100000002", "Andheri East");
        Buyer.add("B1", "X102", 1);
        PaymentOptionsActivity p = pay(true, null);
        choose(p, "Credit Card");
        PayByCardActivity card = AppRun.follow(PayByCardActivity.class, 5000);
        assertEquals("CC", card.getIntent().getStringExtra("payBy"));
        card.card_number.setText("4111111111111111");
        card.card_holder.setText("Asha Rao");
        card.card_expiry_month.setText("12");
        card.card_expiry_year.setText("2030");
        card.card_cvv.setText("123");
        // The gateway declines the payment. The card screen finishes and returns the buyer to the
        // options.
        card.payNow(null);
        AppRun.waitUntil(card::isFinishing, 5000);
        assertEquals("Payment declined: online payment is not available.", ShadowToast.getTextOfLatestToast());
        // After the decline the cart still holds the product, and the options screen stays open
        // with all four choices.
        assertEquals(1, Cart.cartProducts.size());
        assertFalse(p.isFinishing());
        assertEquals(4, p.paymentOptionList.getChildCount());

        choose(p, "Net Banking");
        NetBankingListActivity bank = AppRun.follow(NetBankingListActivity.class, 5000);
        ListView banks = (ListView) bank.findViewById(R.id.bank_list);
        // Tapping the first bank starts the same declined payment path as the card.
        banks.performItemClick(banks, 0, 0);
        AppRun.waitUntil(bank::isFinishing, 5000);
        assertEquals("Payment declined: online payment is not available.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Cart.cartProducts.size());

        // With the login set to mobile, the status screen loads this user's orders. Its nothing
        // message shows that neither decline created an order.
        UserDetails.setLoginWith(p, "MOBILE");
        OrderStatusActivity status = Robolectric.buildActivity(OrderStatusActivity.class,
                new Intent(p, OrderStatusActivity.class).putExtra("activity", "home")).setup().get();
        AppRun.waitUntil(() -> status.findViewById(R.id.nothing_message).getVisibility() == View.VISIBLE, 5000);
        String shown = ((TextView) p.findViewById(R.id.order_amt)).getText().toString();
        choose(p, "Cash on Delivery");
        AppRun.nextStarted(5000);
        // The cash order then placed must total what the options screen showed.
        assertEquals(Double.parseDouble(shown), lastOrder().get("total_order_price").getAsDouble(), 0);
    }

    @Test
    public void aReferralGiftClaimGoesWithTheOrder() throws Exception {
        String userid = Buyer.signIn("9100000003", "Andheri East").getUser().getUserid();
        // Records a friend's install that referred this user. userid.substring(1) drops the user
        // id's first character before "OZR" is put in front.
        ServerConnection.executePost1(null, "{\"installedInfo\":{\"status\":\"orderplace\",\"deviceid\":\"friend-device\",\"referredid\":\"OZR"
                + userid.substring(1) + "\"}}", "/api/v3/refereguestfriends");
        // Signing in again stores user data that now includes the gift.
        Buyer.signIn("9100000003", "Andheri East");
        Buyer.add("B1", "X102", 1);
        Buyer.checkout(false).showNext(null);
        AppRun.follow(AddressActivity.class, 5000).callsubmitaddress(null);
        ReferralGiftActivity gift = AppRun.follow(ReferralGiftActivity.class, 5000);
        assertTrue(((TextView) gift.findViewById(R.id.giftinstruction)).getText().toString().startsWith("You have a total of 1 gifts."));
        gift.claimforgift.performClick();
        gift.gotoNext(null);
        PaymentOptionsActivity p = AppRun.follow(PaymentOptionsActivity.class, 5000);
        assertEquals("true", p.getIntent().getStringExtra("isclaimforgift"));
        AppRun.waitUntil(() -> p.isCODMessageSeenByUser, 5000);
        choose(p, "Cash on Delivery");
        AppRun.nextStarted(5000);
        // The order carries redeemgift, and a later signin shows the gift count back at 0.
        assertTrue(lastOrder().get("redeemgift").getAsBoolean());
        assertEquals(0, Buyer.signIn("9100000003", null).getUser().getGiftcount());
    }

    @Test
    public void aGiftOrderClaimDismissedWithoutAnAnswerIsUnchecked() {
        // The static gift flag is reset before the assertion, so a failing check cannot leave it
        // set for later tests.
        CheckoutActivity.isGift = true;
        ReferralGiftActivity gift = Robolectric.buildActivity(ReferralGiftActivity.class).setup().get();
        gift.claimforgift.performClick();
        ShadowDialog.getLatestDialog().cancel();
        AppRun.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 2000);
        CheckoutActivity.isGift = false;
        assertFalse(gift.claimforgift.isChecked());
    }

    @Test
    public void outOfStockProductsSendTheBuyerBackToTheCartMarked() throws Exception {
        Buyer.signIn("9100000004", "Andheri East");
        Buyer.add("B1", "X102", 1);
        Buyer.add("B1", "X108", 2);
        PaymentOptionsActivity p = pay(false, null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Some of the products are out of stock", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil(p::isFinishing, 5000);
        CartActivity cart = AppRun.follow(CartActivity.class, 5000);
        // Only X108 is sent back as out of stock. It is removed from the cart, and X102 keeps its
        // single unit.
        assertEquals(new ArrayList<>(Arrays.asList("X108")), cart.getIntent().getSerializableExtra("productIDS"));
        assertEquals(0, Cart.productCount("X108"));
        assertEquals(1, Cart.productCount("X102"));
    }

    @Test
    public void thePayableAmountFollowsThisCheckoutsPromoType() throws Exception {
        Buyer.signIn("9100000005", "Andheri East");
        Buyer.add("B1", "X102", 2);
        // Each pay() call starts a new checkout, so the second amount reflects only the FREEDEL
        // promo.
        PaymentOptionsActivity p = pay(false, "SAVE100");
        assertEquals("940", ((TextView) p.findViewById(R.id.order_amt)).getText().toString());
        p = pay(false, "FREEDEL");
        assertEquals("1000", ((TextView) p.findViewById(R.id.order_amt)).getText().toString());
    }

    @Test
    public void aFailedCodCheckLeavesNoOptionToTap() throws Exception {
        Buyer.signIn("9100000006", "Andheri East");
        // An empty country code is stored for the payment screen's requests.
        UserDetails.setCountryCode(RuntimeEnvironment.getApplication(), "");
        Buyer.add("B1", "X102", 1);
        List<Runnable> tasks = new ArrayList<>();
        // AsyncTasks are queued in the list instead of running, so the test decides when each one
        // runs.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        PaymentOptionsActivity p = Robolectric.buildActivity(PaymentOptionsActivity.class).setup().get();
        while (!tasks.isEmpty()) tasks.remove(0).run();
        AppRun.waitUntil(() -> !tasks.isEmpty(), 5000);
        // BASE_URL is pointed at a loopback port before the check runs, so only that request fails
        // to reach the backend.
        ServerConnection.BASE_URL = "http://127.0.0.1:1";
        tasks.remove(0).run();
        AppRun.toast("Server is not responding");
        // After the failed check, no payment option is ever added.
        assertEquals(0, p.paymentOptionList.getChildCount());
    }
}
