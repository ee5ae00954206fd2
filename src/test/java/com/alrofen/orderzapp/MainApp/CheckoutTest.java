/*
 * Drives CheckoutActivity under Robolectric with carts filled through Buyer, then asserts what the
 * screen shows and what it leaves in CheckoutActivity's static fields: subtotal, delivery and
 * convenience charges, the chosen date and slot, the gift flag and the applied promo code. Slot
 * changes go through pick, which waits for the static timeSlot to follow the spinner. Promo codes
 * go through promo, which waits for either outcome before reading the total. Tests that need Pune
 * move the buyer there before adding to the cart, and the last test cuts the network to reach the
 * no-connection screen and its two buttons.
 */
package com.alrofen.orderzapp.MainApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrofen.orderzapp.AppRun;
import com.alrofen.orderzapp.Checkout.Beans.DeliveryTimigSlot;
import com.alrofen.orderzapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Checkout: charges, delivery dates and slots, gift, promo codes, and the no-connection screen. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    /**
     * The four daytime slots as the spinner's items print them; tests compare slots(a) with this
     * list whole, so both order and count matter.
     */
    static final List<String> DAY_SLOTS = Arrays.asList("9:0 AM to 12:0 PM", "12:0 PM to 3:0 PM", "3:0 PM to 6:0 PM", "6:0 PM to 9:0 PM");
    /**
     * Text of the midnight slot, expected as the first item once tomorrow is chosen for a cart
     * whose products allow midnight delivery.
     */
    static final String MIDNIGHT = "12:0 AM to 12:30 AM";

    @Before
    public void setUp() {
        // Every test starts from AppRun.backend() and a buyer in Mumbai, Andheri East; the Mumbai
        // totals and charges below depend on that place.
        AppRun.backend();
        Buyer.at("Mumbai", "Andheri East");
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<String> slots(CheckoutActivity a) {
        List<String> l = new ArrayList<>();
        // Builds the list from each item's string form, so it compares with DAY_SLOTS whatever
        // object type the adapter holds.
        for (int i = 0; i < a.timeslots.getCount(); i++) l.add("" + a.timeslots.getItemAtPosition(i));
        return l;
    }

    static void pick(CheckoutActivity a, int position) {
        // The spinner reports a selection through its listener after setSelection returns, so the
        // wait below keeps later asserts from reading the previous slot.
        a.timeslots.setSelection(position);
        // Done once the static timeSlot equals the text of the item at the chosen position.
        AppRun.waitUntil(() -> ("" + a.timeslots.getItemAtPosition(position)).equals(CheckoutActivity.timeSlot), 5000);
    }

    static Date day(int fromToday) throws Exception {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, fromToday);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting to yyyy-MM-dd and parsing back drops the time of day, so the result is
        // midnight of that date and can equal a date-only delivery date; with fromToday 1 it is
        // tomorrow at 00:00.
        return f.parse(f.format(c.getTime()));
    }

    static String promo(CheckoutActivity a, String code) {
        // Opens the promo entry before typing, then sends; a valid code shows lldisplaypromocode
        // while an invalid one rewrites the field with text containing "Invalid", so the wait ends
        // on either outcome before the total is read.
        a.showPromoCode(null);
        a.editpromocode.setText(code);
        a.SendPromocode(null);
        AppRun.waitUntil(() -> a.lldisplaypromocode.getVisibility() == View.VISIBLE
                || a.editpromocode.getText().toString().contains("Invalid"), 5000);
        return text(a, R.id.total_amt);
    }

    @Test
    public void checkoutOffersTheEarliestDaysSlotsGiftAndTotals() throws Exception {
        Buyer.add("B1", "X110", 1);
        Buyer.add("B2", "X201", 2);
        // Subtotal 1940 plus delivery 40 gives the 1980 total.
        CheckoutActivity a = Buyer.checkout(false);
        assertEquals("1940", text(a, R.id.text_total_price));
        assertEquals("40", text(a, R.id.delivery_charge));
        assertEquals("1980", text(a, R.id.total_amt));
        // The photo cake's seller needs a day: today is closed and tomorrow chosen.
        assertFalse(a.todaysdate.isEnabled());
        assertEquals(Color.RED, a.todaysdate.getCurrentTextColor());
        // day(1) is tomorrow at midnight, the earliest open day for this cart.
        assertEquals(day(1), CheckoutActivity.cartDeliveryDate);
        assertEquals(DAY_SLOTS, slots(a));
        pick(a, 2);
        // Position 2 is the third daytime slot, whose start reads back as 15.0.
        assertEquals(15.0, CheckoutActivity.selectedDeliveryTimeSlot.getFrom(), 0);

        // Marking the order as a gift raises an alert about cash on delivery, and the gift flag
        // and the tick are still set.
        a.isgift.performClick();
        assertEquals("COD is not available if this order as gift.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(CheckoutActivity.isGift);
        assertEquals(View.VISIBLE, a.tick.getVisibility());

        a.choose_day.performClick();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, 3);
        // Calendar months are zero-based, as DatePicker.updateDate expects; the label checked
        // below adds one back and prints day/month/year without leading zeros.
        a.datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        a.alertDialog.findViewById(R.id.select_date).performClick();
        assertEquals(day(3), CheckoutActivity.cartDeliveryDate);
        assertEquals(c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR), text(a, R.id.choose_day));
        // A later chosen day still offers the same four daytime slots.
        assertEquals(DAY_SLOTS, slots(a));
        pick(a, 0);

        a.showNext(null);
        // With a date and slot set, going on from checkout opens AddressActivity.
        AppRun.follow(AddressActivity.class, 5000);
    }

    @Test
    public void aLaterEarliestDayListsTheBookedProductsAndRefusesEarlierDays() throws Exception {
        // Both products come from seller B1, and the test expects neither today nor tomorrow to be
        // open for them.
        Buyer.add("B1", "X113", 1);
        Buyer.add("B1", "X107", 1);
        CheckoutActivity a = Buyer.checkout(false);
        assertFalse(a.todaysdate.isEnabled());
        assertFalse(a.tomorrowdate.isEnabled());
        // The alert shown at start lists one row per booked product in productListContainer, each
        // with its name and its earliest delivery date.
        Dialog booked = ShadowDialog.getLatestDialog();
        LinearLayout list = (LinearLayout) booked.findViewById(R.id.productListContainer);
        // The earliest allowed day for this cart is three days ahead, in the dd/MM/yyyy form the
        // dialog and the toast both print.
        String due = new SimpleDateFormat("dd/MM/yyyy").format(day(3));
        assertEquals(2, list.getChildCount());
        assertEquals("Designer Tier Cake", ((TextView) list.getChildAt(0).findViewById(R.id.delayed_product_name)).getText().toString());
        assertEquals(due, ((TextView) list.getChildAt(1).findViewById(R.id.delivery_date)).getText().toString());
        booked.findViewById(R.id.dialogButtonOK).performClick();

        a.choose_day.performClick();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, 2);
        a.datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        a.alertDialog.findViewById(R.id.select_date).performClick();
        // A day before the due day is refused with a toast naming that day twice, and no delivery
        // date is stored.
        assertEquals("Please select date " + due + " or after " + due, ShadowToast.getTextOfLatestToast());
        assertEquals(null, CheckoutActivity.cartDeliveryDate);
        a.showNext(null);
        assertEquals("Please select delivery date", ShadowToast.getTextOfLatestToast());
        // No activity started within 200 ms shows that showNext stayed on checkout.
        assertEquals(null, AppRun.nextStarted(200));
    }

    @Test
    public void deliveryIsTheFirstChargingSellersInOneChargeCitiesTheSumElsewhereAndNoneWhenFree() throws Exception {
        Buyer.add("B3", "X301", 1);
        Buyer.add("B2", "X201", 1);
        CheckoutActivity a = Buyer.checkout(false);
        // Two sellers with delivery charges, yet only 50 is charged here; 1220 less that 50 is the
        // 1170 seen below.
        assertEquals("50", text(a, R.id.delivery_charge));
        assertEquals("1220", text(a, R.id.total_amt));

        a = Buyer.checkout(true);
        // With checkout(true) the delivery charge row is gone and the total drops by exactly 50.
        assertEquals(View.GONE, a.findViewById(R.id.delivery_charge_rs).getVisibility());
        assertEquals("1170", text(a, R.id.total_amt));

        Buyer.at("Pune", "Kothrud");
        // In Pune the two sellers' charges are added, 55 in all, so the 855 total leaves an 800
        // subtotal.
        Buyer.add("B21", "X2101", 1);
        Buyer.add("B22", "X2201", 1);
        a = Buyer.checkout(false);
        // intValueExact throws if the value has a fractional part, so this also checks that the
        // charge is whole.
        assertEquals(55, CheckoutActivity.totalDeliveryCharge.intValueExact());
        assertEquals("855", text(a, R.id.total_amt));
    }

    @Test
    public void aMidnightSlotAddsTheConvenienceCharge() throws Exception {
        Buyer.add("B2", "X201", 1);
        // On the default day every listed slot reports isAvailable.
        CheckoutActivity a = Buyer.checkout(false);
        // The earliest day offers only the slots still open; today's midnight has passed.
        for (int i = 0; i < a.timeslots.getCount(); i++)
            assertTrue(((DeliveryTimigSlot) a.timeslots.getItemAtPosition(i)).isAvailable());
        a.tomorrowdate.performClick();
        assertEquals(MIDNIGHT, slots(a).get(0));
        // Midnight shows the convenience row with 50, raising the total from 570 to 620 and
        // setting the midnight flag; slot 1 below removes the charge and clears the flag.
        pick(a, 0);
        assertEquals(View.VISIBLE, a.lldisplayconveniencecharge.getVisibility());
        assertEquals("50", text(a, R.id.txtconveniencecharge));
        assertEquals("620", text(a, R.id.total_amt));
        assertTrue(CheckoutActivity.ismidnighttimeslot);
        pick(a, 1);
        assertEquals(View.GONE, a.lldisplayconveniencecharge.getVisibility());
        assertEquals("570", text(a, R.id.total_amt));
        assertFalse(CheckoutActivity.ismidnighttimeslot);
    }

    @Test
    public void midnightIsNotOfferedUnlessEveryProductAllowsIt() throws Exception {
        Buyer.add("B1", "X110", 1);
        Buyer.add("B1", "X101", 1);
        // X110 and X101 from one seller; the alert gives the reason midnight slots are missing,
        // and only daytime slots are listed.
        CheckoutActivity a = Buyer.checkout(false);
        assertEquals("Midnight time-slots are not available as some products in cart do not have midnight delivery",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(DAY_SLOTS, slots(a));
        pick(a, 0);
        assertEquals(9.0, CheckoutActivity.selectedDeliveryTimeSlot.getFrom(), 0);
        assertFalse(CheckoutActivity.ismidnighttimeslot);
    }

    @Test
    public void promoCodeIsAppliedOrRefused() throws Exception {
        Buyer.add("B1", "X102", 2);
        CheckoutActivity a = Buyer.checkout(false);
        // An unknown code leaves its error text in the field itself.
        promo(a, "NOPE");
        assertEquals("! Invalid promo code", a.editpromocode.getText().toString());
        // Sending again with only that message in the field counts as no code and toasts "Please
        // enter promo code".
        a.SendPromocode(null);
        assertEquals("Please enter promo code", ShadowToast.getTextOfLatestToast());
        // PUNE10 is refused for this Mumbai cart and the total stays at 1040.
        promo(a, "PUNE10");
        assertEquals("! Invalid promo code", a.editpromocode.getText().toString());
        assertEquals("1040", text(a, R.id.total_amt));

        // SAVE100 takes 100 off, turning 1040 into 940; afterwards the apply button reads
        // "Applied", is disabled, and the code is kept in promocodekey.
        assertEquals("940", promo(a, "SAVE100"));
        assertEquals("100", text(a, R.id.txtpromoval));
        assertEquals("Applied", text(a, R.id.applypromocode));
        assertFalse(a.applypromocode.isEnabled());
        assertEquals("SAVE100", CheckoutActivity.promocodekey);
    }

    @Test
    public void promoTakesAPercentageOfTheCartOrOffsetsOnlyTheCharges() throws Exception {
        Buyer.at("Pune", "Kothrud");
        Buyer.add("B21", "X2101", 2);
        CheckoutActivity a = Buyer.checkout(false);
        // Two X2101 in Pune: PUNE10 shows 84 off and leaves 786, so the total before the code was
        // 870.
        assertEquals("786", promo(a, "PUNE10"));
        assertEquals("84", text(a, R.id.txtpromoval));

        Buyer.at("Mumbai", "Andheri East");
        Buyer.add("B1", "X101", 2);
        a = Buyer.checkout(false);
        a.tomorrowdate.performClick();
        pick(a, 1);
        // Under FREEDEL the total is 900 in slots 1 and 2 but 940 in slot 0, so the code does not
        // absorb the extra 40 that slot adds.
        assertEquals("900", promo(a, "FREEDEL"));
        pick(a, 2);
        assertEquals("900", text(a, R.id.total_amt));
        pick(a, 0);
        assertEquals("940", text(a, R.id.total_amt));
    }

    @Test
    public void noConnectionOffersRetryFromTheSplashOrExit() throws Exception {
        Buyer.add("B1", "X101", 1);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees no connection, and building CheckoutActivity
        // then leads to OppsActivity with the connection toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(CheckoutActivity.class).setup();
        OppsActivity opps = AppRun.follow(OppsActivity.class, 5000);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        opps.findViewById(R.id.retry_btn).performClick();
        Intent splash = AppRun.nextStarted(1000);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The mask checks only FLAG_ACTIVITY_CLEAR_TASK, whatever other flags the retry intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // A fresh OppsActivity for the exit path: exit starts a HOME-category intent and finishes
        // the screen.
        opps = Robolectric.buildActivity(OppsActivity.class).setup().get();
        opps.findViewById(R.id.exit_btn).performClick();
        assertTrue(AppRun.nextStarted(1000).hasCategory(Intent.CATEGORY_HOME));
        assertTrue(opps.isFinishing());
    }
}
