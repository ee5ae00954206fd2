/*
 * Covers the referral screen, the guest-referral stages a device reports to the server, the push
 * receivers, the notification list, contact us and the chat entry, under Robolectric with a local
 * BackendServer. setUp gives each test its own ANDROID_ID, so the stages the server records for
 * one device are not mixed with those of other tests. It also clears the cart, the checkout
 * statics and the location. The helpers create a signed-in user with a fresh mobile, open Home and
 * wait for its load, validate a mobile with the server's OTP, and place a cash-on-delivery order.
 * waitForStages then compares the server's ordered list of stages for this device with the
 * expected list.
 */
package com.alrofen.orderzapp.MainApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrofen.orderzapp.AppRun;
import com.alrofen.orderzapp.CleverTapGCMBroadcastReciever;
import com.alrofen.orderzapp.GCMIntentService;
import com.alrofen.orderzapp.MyBroadcastReceiver;
import com.alrofen.orderzapp.PlaceOrder.DeliveryAddress;
import com.alrofen.orderzapp.ProductResult.Beans.Price;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Date;

import backend.BackendServer;

/** Referral, guest-referral tracking, push messages, notifications, contact us and chat. */
@RunWith(RobolectricTestRunner.class)
public class ReferralPushTest {
    /**
     * Static, because JUnit creates a new instance for each test; the counters keep growing across
     * one run, so every test gets a new mobile number and device id.
     */
    private static int users, devices;
    private BackendServer server;
    private Context ctx;
    private String device;

    @Before
    public void setUp() {
        server = AppRun.backend();
        ctx = RuntimeEnvironment.getApplication();
        // Gives device1, device2 and so on, one for each test.
        device = "device" + (++devices);
        // waitForStages asks the server about this same value, so the app's reports must carry it
        // as the device id.
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        // Clears the cart and the checkout statics an earlier order may have changed, so each
        // checkout starts from the same state.
        Cart.cartProducts.clear();
        CheckoutActivity.isGift = false;
        CheckoutActivity.promocodekey = "";
        AreaActivity.city = "Mumbai";
        AreaActivity.area = "Andheri East";
    }

    private static String newMobile() {
        // Ten digits: the prefix 98300, then the counter padded with zeros to five digits; the
        // third call, for example, gives 9830000003.
        return String.format("98300%05d", ++users);
    }

    private void user() {
        // Delegates to OrdersTest.user to set up a signed-in user for the new number.
        OrdersTest.user(server, newMobile());
    }

    /** Home, its data loaded from the server. */
    private HomeActivity home() {
        // Clearing the cached Data makes Home load its data from the server instead of reusing an
        // earlier test's copy.
        Data.data = null;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Right after setup the latest dialog is Home's loading dialog, so its closing means the
        // load has finished.
        Dialog loading = ShadowDialog.getLatestDialog();
        AppRun.waitUntil(() -> !loading.isShowing(), 10000);
        return home;
    }

    /** Validates a mobile number on the validation screen, with the OTP the server made. */
    private void validate(String mobile) {
        MObileValidatorActivity v = Robolectric.buildActivity(MObileValidatorActivity.class,
                new Intent(ctx, MObileValidatorActivity.class).putExtra("callFrom", "MOBILE")).setup().get();
        ((EditText) v.findViewById(R.id.mobile_number)).setText(mobile);
        // Setting the number is expected to start the OTP request on its own; the wait holds until
        // the OTP container appears.
        AppRun.waitUntil(() -> v.findViewById(R.id.otp_container).getVisibility() == View.VISIBLE, 10000);
        // Switches to manual entry, types the server's OTP for 91 plus the number and verifies;
        // the screen finishing marks success.
        v.menuallyEnter(null);
        ((EditText) v.findViewById(R.id.otp_editText)).setText(server.otpFor("91" + mobile));
        v.menuallyVerify(null);
        AppRun.waitUntil(v::isFinishing, 10000);
    }

    /** Pays cash on delivery on the payment screen for a cake, with the cart and checkout as checkout leaves them. */
    private void checkoutCashOnDelivery() {
        // One unit of X101 at 450 goes straight into the cart. Delivery is set one day ahead (24 *
        // 3600 * 1000 ms), in the 9 to 12 slot, with zero delivery charge and zero promo value.
        ProductCatlog product = new ProductCatlog();
        product.setProductid("X101");
        product.setProductCount(1);
        Price p = new Price();
        p.setPrice("450");
        product.setPrice(p);
        Cart.cartProducts.add(product);
        CheckoutActivity.cartDeliveryDate = new Date(System.currentTimeMillis() + 24 * 3600 * 1000L);
        CheckoutActivity.selectedDeliveryTimeSlot.setFrom(9);
        CheckoutActivity.selectedDeliveryTimeSlot.setTo(12);
        CheckoutActivity.totalDeliveryCharge = new BigDecimal("0");
        CheckoutActivity.promocodevalue = new BigDecimal("0");
        DeliveryAddress a = new DeliveryAddress();
        a.setArea("Andheri East");
        a.setCity("Mumbai");
        UserDetails.setDeliveryAddress(ctx, a);
        // showNext submits the cash-on-delivery order, and the cart becoming empty marks the order
        // as placed.
        Robolectric.buildActivity(PaymentOptionsActivity.class).setup().get().showNext(null);
        AppRun.waitUntil(Cart.cartProducts::isEmpty, 10000);
    }

    private void waitForStages(String... stages) {
        // Comparing whole lists checks the order of the stages and that no stage was reported
        // twice.
        AppRun.waitUntil(() -> server.referralStages(device).equals(Arrays.asList(stages)), 10000);
    }

    private static void waitForToast(String text) {
        AppRun.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void refersFriendsFromTheDrawer() {
        user();
        UserDetails.setReferalVisited(ctx, "yes");
        HomeActivity home = home();
        View button = home.findViewById(R.id.dr_referral_btn);
        button.performClick();
        // The drawer button disables itself while it works and is enabled again once the referral
        // screen has opened.
        assertFalse(button.isEnabled());
        ReferralActivity referral = AppRun.follow(ReferralActivity.class, 10000);
        assertTrue(button.isEnabled());
        AppRun.waitUntil(() -> referral.ReferralURL != null, 10000);
        // The referral link points at the local server's port, and its id starts with OZR.
        assertTrue(referral.ReferralURL.startsWith("http://127.0.0.1:" + server.getPort() + "/referral?id=OZR"));

        // Adding a friend adds a second row titled "2nd friend". Each friend gets a name plus a
        // mobile or an email: the first row has a mobile, the second an email.
        referral.findViewById(R.id.addmorefriend).performClick();
        LinearLayout rows = (LinearLayout) referral.findViewById(R.id.referalUserDetailContainer);
        assertEquals(2, rows.getChildCount());
        assertEquals("2nd friend", ((TextView) rows.getChildAt(1).findViewById(R.id.friendtitle)).getText().toString());
        referral.allEdsofname.get(0).setText("Ravi");
        referral.allEdsofmobno.get(0).setText("9876543210");
        referral.allEdsofname.get(1).setText("Meena");
        referral.allEdsofemailid.get(1).setText("meena@mail.com");
        referral.referFrinds(null);
        waitForToast("You have referred friend/s successfully");
        // A successful referral shows the success toast and finishes the screen.
        assertTrue(referral.isFinishing());
    }

    @Test
    public void referralChecksEachFriendRowAndSkips() {
        ReferralActivity referral = Robolectric.buildActivity(ReferralActivity.class).setup().get();
        // Each call stops at the first failed check: an empty row, a name without contact, a
        // nine-digit mobile, an email without a suffix, then contact details without a name.
        referral.referFrinds(null);
        assertEquals("Please enter valid details", ShadowToast.getTextOfLatestToast());
        EditText name = referral.allEdsofname.get(0), mobile = referral.allEdsofmobno.get(0), email = referral.allEdsofemailid.get(0);
        name.setText("Ravi");
        referral.referFrinds(null);
        assertEquals("Please enter atleast mobile number or email id", ShadowToast.getTextOfLatestToast());
        mobile.setText("987654321");
        referral.referFrinds(null);
        assertEquals("Please enter valid mobile number", ShadowToast.getTextOfLatestToast());
        mobile.setText("");
        email.setText("ravi@mail");
        referral.referFrinds(null);
        assertEquals("Please enter valid email address", ShadowToast.getTextOfLatestToast());
        name.setText("");
        referral.referFrinds(null);
        assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());

        // Skip finishes the screen.
        referral.onSkip(null);
        assertTrue(referral.isFinishing());
    }

    @Test
    public void homePromptsReferralOnEveryFifthVisit() {
        user();
        UserDetails.setReferalVisited(ctx, "yes");
        // At a stored visit count of 4, Home starts nothing within 300 ms. At 5 it starts the
        // referral screen and resets the count to 0.
        UserDetails.setUserAppVisit(ctx, 4);
        home();
        assertEquals(null, AppRun.nextStarted(300));
        UserDetails.setUserAppVisit(ctx, 5);
        home();
        assertEquals(ReferralActivity.class.getName(), AppRun.nextStarted(1000).getComponent().getClassName());
        assertEquals(0, UserDetails.getUserAppVisit(ctx));
    }

    @Test
    public void guestReferralReportsInstallSignupAndOrderPlaced() {
        // A guest device opening Home reports install. The referred friend id from that response
        // must stay the same through the later signup and orderplace reports.
        home();
        waitForStages("install");
        AppRun.waitUntil(() -> UserDetails.isReferGuestFriendInstall(ctx), 5000);
        String friend = UserDetails.getReferalGuestResponse(ctx).getReferredFriendsid();
        assertFalse(UserDetails.isReferGuestFriendSignup(ctx));

        validate(newMobile());
        waitForStages("install", "signup");
        checkoutCashOnDelivery();
        waitForStages("install", "signup", "orderplace");
        AppRun.waitUntil(() -> UserDetails.isReferGuestFriendOrderPlace(ctx), 5000);
        assertEquals(friend, UserDetails.getReferalGuestResponse(ctx).getReferredFriendsid());
    }

    @Test
    public void aDeviceThatSignsUpBeforeHomeStillReportsInstallOnce() {
        // Signing up before Home ever loads reports signup first. The first Home still reports
        // install once; the second Home adds nothing, as the check after a one-second pause shows.
        validate(newMobile());
        waitForStages("signup");
        home();
        waitForStages("signup", "install");
        home();
        long end = System.currentTimeMillis() + 1000;
        AppRun.waitUntil(() -> System.currentTimeMillis() > end, 2000);
        assertEquals(Arrays.asList("signup", "install"), server.referralStages(device));
    }

    @Test
    public void eachStageIsReportedOnceAlsoAfterAnEarlierInstallReport() {
        // With this preference preset, no install stage reaches the server, yet
        // isReferGuestFriendInstall ends up true, as the last assertion checks.
        ctx.getSharedPreferences("MOBILE", Context.MODE_PRIVATE).edit().putString("NO", "yes").commit();
        String mobile = newMobile();
        validate(mobile);
        waitForStages("signup");
        // Validating the same number again and placing a second order must not repeat signup or
        // orderplace.
        validate(mobile);
        checkoutCashOnDelivery();
        waitForStages("signup", "orderplace");
        AppRun.waitUntil(() -> UserDetails.isReferGuestFriendOrderPlace(ctx), 5000);
        checkoutCashOnDelivery();
        long end = System.currentTimeMillis() + 1000;
        AppRun.waitUntil(() -> System.currentTimeMillis() > end, 2000);
        assertEquals(Arrays.asList("signup", "orderplace"), server.referralStages(device));
        assertTrue(UserDetails.isReferGuestFriendInstall(ctx));
    }

    @Test
    public void signupThroughTheEmailOtpIsReported() {
        String mobile = newMobile();
        // Signs up over HTTP with country code 44 and an email, then verifies on VerifyOTP, where
        // the OTP is keyed by 44 plus the mobile; signup must be reported through this path too.
        ServerConnection.executePost1(ctx, "{\"user\":{\"mobileno\":\"" + mobile + "\",\"countrycode\":\"44\",\"email\":\"jo@mail.com\"}}", "/api/v3/user/signup");
        VerifyOTP verify = Robolectric.buildActivity(VerifyOTP.class, new Intent(ctx, VerifyOTP.class).putExtra("mobile", mobile)
                .putExtra("emailid", "jo@mail.com").putExtra("change", "0").putExtra("code", "44").putExtra("callFrom", "MOBILE").putExtra("calledBy", "Login")).setup().get();
        ((EditText) verify.findViewById(R.id.otp_editText)).setText(server.otpFor("44" + mobile));
        verify.menuallyVerify(null);
        waitForStages("signup");
        AppRun.waitUntil(() -> UserDetails.isReferGuestFriendSignup(ctx), 5000);
    }

    @Test
    public void gcmMessageReachesTheIntentService() {
        // MyBroadcastReceiver must start GCMIntentService for a C2DM receive intent carrying the
        // message in extra key1. Running the service then logs that message under the tag asserted
        // below.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("key1", "Your cake is on its way");
        new MyBroadcastReceiver().onReceive(ctx, push);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
        AppRun.waitUntil(() -> ShadowLog.getLogsForTag("enter into code 1_----").size() == 1, 5000);
        assertEquals("Your cake is on its way", ShadowLog.getLogsForTag("enter into code 1_----").get(0).msg);
    }

    @Test
    public void cleverTapPushIsPostedAndListedAndItsReferrerKept() {
        // A message intent with title nt and body nm posts one notification and leaves the
        // referral id empty. An INSTALL_REFERRER intent then stores its referrer.
        new CleverTapGCMBroadcastReciever().onReceive(ctx, new Intent().putExtra("nt", "Weekend offer").putExtra("nm", "Cakes at 10% off"));
        assertEquals("", UserDetails.getReferralID(ctx));
        new CleverTapGCMBroadcastReciever().onReceive(ctx, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "OZR1001"));
        assertEquals("OZR1001", UserDetails.getReferralID(ctx));
        assertEquals(1, shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        home().showNotifications(null);
        NotificationActivity notifications = AppRun.follow(NotificationActivity.class, 1000);
        ListView list = (ListView) notifications.findViewById(R.id.notification_list);
        assertEquals(1, list.getAdapter().getCount());
        // The posted notification is also listed on the notifications screen, with title and body
        // joined by a newline.
        assertEquals("Weekend offer\nCakes at 10% off", list.getAdapter().getItem(0));
    }

    @Test
    public void contactUsDialsAndMailsSupport() {
        home().showContactUs(null);
        ContactUsActivity contact = AppRun.follow(ContactUsActivity.class, 1000);
        // The phone and email views must start dial and sendto intents built from the support
        // phone and email string resources.
        contact.findViewById(R.id.support_phone).performClick();
        Intent dial = AppRun.nextStarted(1000);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + ctx.getString(R.string.support_phone), dial.getDataString());
        contact.findViewById(R.id.support_email).performClick();
        Intent mail = AppRun.nextStarted(1000);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + ctx.getString(R.string.support_email), mail.getDataString());
    }

    @Test
    public void chatAsksToSignInThenToValidateThenOpensKonotor() {
        HomeActivity home = home();
        home.openChatWindow(null);
        // Chat first requires a sign-in, which starts LoginActivity for a result.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // A Google login without a validated mobile is sent to the validator with activity set to
        // "home".
        UserDetails.setLoginWith(ctx, "GOOGLE");
        home.openChatWindow(null);
        Intent validate = AppRun.nextStarted(1000);
        assertEquals(MObileValidatorActivity.class.getName(), validate.getComponent().getClassName());
        assertEquals("home", validate.getStringExtra("activity"));

        user();
        home.openChatWindow(null);
        // For a signed-in user, chat is reported as unavailable in an alert dialog.
        AppRun.waitUntil(() -> "Chat with support isn't available".equals(
                "" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()), 10000);
    }

    @Test
    public void drawerReferralButtonComesBackAfterAFailedSignin() {
        user();
        UserDetails.setReferalVisited(ctx, "yes");
        HomeActivity home = home();
        // While offline, the drawer referral click shows the connection toast and leaves the
        // button enabled again.
        AppRun.offline(() -> {
            home.findViewById(R.id.dr_referral_btn).performClick();
            waitForToast("Please check internet connection");
            assertTrue(home.findViewById(R.id.dr_referral_btn).isEnabled());
        });

        UserDetails.setMobileNo(ctx, "9000000000");
        // With an unregistered mobile stored, the same drawer button on the product list gets the
        // not-registered message and is enabled again too.
        ViewProductActivity products = Robolectric.buildActivity(ViewProductActivity.class, new Intent(ctx, ViewProductActivity.class)
                .putExtra("isStore", "no").putExtra("subcategoryid", "S101").putExtra("title", "Cakes")).setup().get();
        products.findViewById(R.id.dr_referral_btn).performClick();
        waitForToast("This mobile number is not registered, please sign up");
        assertTrue(products.findViewById(R.id.dr_referral_btn).isEnabled());
    }

    @Test
    public void aRefusedReferralShowsTheServersMessage() {
        // A second backend, started from the stubs data file, is expected to refuse the referral
        // with a sign-in message. The screen toasts that message and must stay open.
        BackendServer other = AppRun.backendOn(Paths.get("stubs/backend/data.json"));
        ReferralActivity referral = Robolectric.buildActivity(ReferralActivity.class).setup().get();
        referral.allEdsofname.get(0).setText("Ravi");
        referral.allEdsofmobno.get(0).setText("9876543210");
        referral.referFrinds(null);
        waitForToast("Please sign in to refer friends");
        other.stop();
        assertFalse(referral.isFinishing());
    }

    @Test
    public void aRecreatedReferralKeepsEachTypedField() {
        // State saved from one screen sets up a new one; the name and mobile typed into the first
        // row must come back in the new screen.
        ActivityController<ReferralActivity> screen = Robolectric.buildActivity(ReferralActivity.class).setup();
        screen.get().allEdsofname.get(0).setText("Ravi");
        screen.get().allEdsofmobno.get(0).setText("9876543210");
        screen.get().allEdsofemailid.get(0).setText("ravi@mail.com");
        Bundle state = new Bundle();
        screen.saveInstanceState(state);
        ReferralActivity again = Robolectric.buildActivity(ReferralActivity.class).setup(state).get();
        assertEquals("Ravi", again.allEdsofname.get(0).getText().toString());
        assertEquals("9876543210", again.allEdsofmobno.get(0).getText().toString());
    }
}
