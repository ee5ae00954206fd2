package com.alrofen.orderzapp.MainApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alrofen.orderzapp.AppRun;
import com.alrofen.orderzapp.PlaceOrder.DeliveryAddress;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.Cart;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.profile.UserDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The delivery address after checkout, its blackout check, and a gift recipient's address. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    @Before
    public void setUp() throws Exception {
        // Also resets BASE_URL, which some tests point at port 1.
        AppRun.backend();
        Buyer.at("Mumbai", "Andheri East");
        // One cart entry, which cancelling the order must clear.
        Buyer.add("B1", "X101", 1);
    }

    /** Checkout with a slot chosen, then Next. */
    static AddressActivity address(boolean gift) {
        CheckoutActivity c = Buyer.checkout(false);
        // Set before Next so the gift path leads to the recipient's screen.
        if (gift) c.isgift.performClick();
        c.showNext(null);
        AddressActivity a = AppRun.follow(AddressActivity.class, 5000);
        // The screen is ready once the area list has loaded or an address is stored, whichever
        // comes first.
        AppRun.waitUntil(() -> a.areaResult != null || UserDetails.getDeliveryAddress(a) != null, 5000);
        return a;
    }

    static Intent next(String type) {
        Intent i = AppRun.nextStarted(5000);
        // Keeps the part after the last dot, so "a.b.PaymentOptionsActivity" gives
        // "PaymentOptionsActivity" whatever prefix the short name carries.
        assertEquals(type, i.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        return i;
    }

    static DeliveryNotAvailableActivity notAvailable(String message) {
        DeliveryNotAvailableActivity n = AppRun.follow(DeliveryNotAvailableActivity.class, 5000);
        assertEquals(message, ((TextView) n.findViewById(R.id.deliverymsg)).getText().toString());
        return n;
    }

    @Test
    public void aNewAddressIsCheckedStoredAndClearedForDelivery() {
        AddressActivity a = address(false);
        assertEquals(10, a.Auto_complete_area.getAdapter().getCount());
        assertEquals("Mumbai", a.Auto_complete_city.getText().toString());
        // The city comes from the buyer and cannot be edited here.
        assertFalse(a.Auto_complete_city.isEnabled());
        assertEquals("Andheri East", a.Auto_complete_area.getText().toString());

        shadowOf(a).clickMenuItem(R.id.menu_add);
        assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());
        a.text_name.setText("Asha Rao");
        a.userEmailId.setText("asha@mail");
        shadowOf(a).clickMenuItem(R.id.menu_add);
        assertEquals("Please enter valid email address", ShadowToast.getTextOfLatestToast());
        a.userEmailId.setText("asha@mail.com");
        a.text_address1.setText("12, Sunrise Apts");
        shadowOf(a).clickMenuItem(R.id.menu_add);
        assertEquals("Please enter address line2", ShadowToast.getTextOfLatestToast());
        a.text_address2.setText("Station Road");
        // Replaces the prefilled Andheri East; the stored zip 400076 comes from Powai's entry, not
        // from typing.
        a.Auto_complete_area.setText("Powai");
        a.order_msg.setText("Ring twice");
        shadowOf(a).clickMenuItem(R.id.menu_add);

        Intent pay = next("PaymentOptionsActivity");
        // The delivery note travels as the extra spelled orderinstrunction.
        assertEquals("Ring twice", pay.getStringExtra("orderinstrunction"));
        DeliveryAddress stored = UserDetails.getDeliveryAddress(a);
        assertEquals("Powai", stored.getArea());
        assertEquals("400076", stored.getZipcode());
        assertEquals("Mumbai", stored.getCity());
        assertEquals("Asha Rao", UserDetails.getUserName(a));
    }

    @Test
    public void aBlackedOutAreaOffersAnotherAreaOrCancellingTheOrder() {
        // A buyer whose stored area is Dharavi, so the form opens locked.
        Buyer.signIn("9000000001", "Dharavi");
        AddressActivity a = address(false);
        assertFalse(a.text_address1.isEnabled());
        // Submitting the stored address hits the blackout check straight away.
        a.callsubmitaddress(null);
        DeliveryNotAvailableActivity n = notAvailable("Sorry, deliveries to Dharavi, Mumbai are stopped for now.");
        // Kept so the same screen can be relaunched later to take its cancel path too.
        Intent shown = n.getIntent();
        n.findViewById(R.id.changeArea).performClick();
        // For the buyer's own address, change area opens ChangeDeliveryAddress.
        ChangeDeliveryAddress change = AppRun.follow(ChangeDeliveryAddress.class, 5000);
        AppRun.waitUntil(() -> change.areaResult != null, 5000);
        fill(change, "Bandra West");
        change.submitaddress(null);
        next("PaymentOptionsActivity");
        assertEquals("400050", UserDetails.getDeliveryAddress(change).getZipcode());

        n = (DeliveryNotAvailableActivity) AppRun.launch(shown);
        n.findViewById(R.id.cancelOrder).performClick();
        next("HomeActivity");
        // Cancelling empties the shared cart and returns home.
        assertTrue(Cart.cartProducts.isEmpty());
    }

    @Test
    public void aGiftRecipientsAreaHasItsOwnBlackoutCheck() {
        // Powai passes the sender's check, so the flow goes on to the recipient.
        Buyer.signIn("9000000002", "Powai");
        AddressActivity a = address(true);
        a.callsubmitaddress(null);
        RecipientsAddressActivity r = AppRun.follow(RecipientsAddressActivity.class, 5000);
        AppRun.waitUntil(() -> r.areaResult != null, 5000);
        assertEquals("Mumbai", r.recipientsAuto_complete_city.getText().toString());
        r.recipients_name.setText("Meera");
        // Five digits fail; the ten-digit number below passes.
        r.recipientsphoneno.setText("98765");
        r.showNext(null);
        assertEquals("Please enter valid phone number", ShadowToast.getTextOfLatestToast());
        r.recipientsphoneno.setText("9876543210");
        r.recipientsAuto_complete_area.setText("Dharavi");
        r.showNext(null);
        DeliveryNotAvailableActivity n = notAvailable("Sorry, deliveries to Dharavi, Mumbai are stopped for now.");
        n.findViewById(R.id.changeArea).performClick();

        // In the gift path, change area reopens the recipient screen, not ChangeDeliveryAddress.
        RecipientsAddressActivity again = AppRun.follow(RecipientsAddressActivity.class, 5000);
        AppRun.waitUntil(() -> again.areaResult != null, 5000);
        again.recipients_name.setText("Meera");
        again.recipientsphoneno.setText("9876543210");
        again.recipientsAuto_complete_area.setText("Bandra West");
        again.recipients_msg.setText("Happy birthday");
        again.showNext(null);
        next("PaymentOptionsActivity");
        // The recipient's address is kept in a static field, not in UserDetails.
        assertEquals("400050", RecipientsAddressActivity.recipientDeliveryAddress.getRecipientzipcode());
        assertEquals("Happy birthday", RecipientsAddressActivity.recipientDeliveryAddress.getRecipientmeassage());
        assertTrue(CheckoutActivity.isGift);
    }

    /** Fills the buyer's fields of the address form, the area typed. */
    static void fill(ChangeDeliveryAddress c, String area) {
        // The city is left as the screen set it.
        c.text_name.setText("Asha Rao");
        c.userEmailId.setText("asha@mail.com");
        c.text_address1.setText("4, Sea View");
        c.text_address2.setText("Hill Road");
        c.Auto_complete_area.setText(area);
    }

    @Test
    public void aFailedDeliveryCheckSaysTheServerIsNotResponding() {
        // Built directly, without checkout, with the backend still reachable so the area list
        // loads first.
        ChangeDeliveryAddress c = Robolectric.buildActivity(ChangeDeliveryAddress.class).setup().get();
        AppRun.waitUntil(() -> c.areaResult != null, 5000);
        // Cut off after the area list has loaded, so only the delivery check fails.
        ServerConnection.BASE_URL = "http://127.0.0.1:1";
        fill(c, "Bandra West");
        c.submitaddress(null);
        // The toast text is matched exactly as the app spells it.
        AppRun.toast("Server is not responding please try letter");
    }

    @Test
    public void aGiftSendersTypedCityNeedsNoAreaList() {
        // Set before the activity is built so it starts in gift mode; reset below for later tests.
        CheckoutActivity.isGift = true;
        ChangeDeliveryAddress c = Robolectric.buildActivity(ChangeDeliveryAddress.class).setup().get();
        // With a typed city, submit goes straight on without waiting for the area list.
        c.Auto_complete_city.setText("Mumbai");
        fill(c, "Bandra West");
        c.submitaddress(null);
        next("RecipientsAddressActivity");
        CheckoutActivity.isGift = false;
    }

    @Test
    public void anAddressIsTakenWhenTheAreaListFailedToLoad() {
        // Unreachable from the start, so the area list load itself fails.
        ServerConnection.BASE_URL = "http://127.0.0.1:1";
        AddressActivity a = Robolectric.buildActivity(AddressActivity.class).setup().get();
        AppRun.toast("Server is not responding please try letter");
        // Back online before submitting, so the delivery check can succeed.
        AppRun.backend();
        a.text_name.setText("Asha Rao");
        a.userEmailId.setText("asha@mail.com");
        a.text_address1.setText("12, Sunrise Apts");
        a.text_address2.setText("Station Road");
        // No area typed; Andheri East, set up by Buyer.at, is what gets stored.
        a.callsubmitaddress(null);
        next("PaymentOptionsActivity");
        assertEquals("Andheri East", UserDetails.getDeliveryAddress(a).getArea());
    }

    @Test
    public void aRecipientIsTakenWhenTheAreaListFailedToLoad() {
        // Same as above for the recipient: the list load fails, yet submit still goes through.
        ServerConnection.BASE_URL = "http://127.0.0.1:1";
        RecipientsAddressActivity r = Robolectric.buildActivity(RecipientsAddressActivity.class).setup().get();
        AppRun.toast("Server is not responding please try letter");
        AppRun.backend();
        r.recipients_name.setText("Meera");
        r.recipientsphoneno.setText("9876543210");
        r.recipientsAuto_complete_area.setText("Bandra West");
        r.showNext(null);
        next("PaymentOptionsActivity");
    }
}
