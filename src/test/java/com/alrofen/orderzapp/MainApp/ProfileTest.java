/*
 * Checks the user profile activity in three states against a local BackendServer: signed out,
 * signed in through a social login without a validated mobile, and fully validated. Tests that
 * need a validated user first sign up, verify with the server's OTP and sign in through real HTTP
 * calls, then store the result in UserDetails. Those tests then edit the form and press Save. They
 * compare the screen, the user the server returns from isloggedin, and the addresses and email
 * stored on the device.
 */
package com.alrofen.orderzapp.MainApp;

import static com.alrofen.orderzapp.AppRun.click;
import static com.alrofen.orderzapp.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alrofen.orderzapp.AppRun;
import com.alrofen.orderzapp.PlaceOrder.DeliveryAddress;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.profile.UserDetails;
import com.alrofen.orderzapp.profile.UserResponse;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The profile screen's three states, editing and saving the profile, and the saved cards. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Kept so validatedUser can ask for the OTP the server generated for a number.
     */
    private BackendServer server;
    /**
     * The application context used for UserDetails preferences and for the HTTP calls.
     */
    private Context app;

    @Before
    public void setUp() {
        server = AppRun.backend();
        app = RuntimeEnvironment.getApplication();
    }

    /** A user the server has verified, stored as the app stores it after a validation. */
    private void validatedUser(String mobile, boolean withGift) throws Exception {
        // Signup, verify and signin must run in this order. The OTP is looked up under country
        // code 91 followed by the mobile number, the same form the signin body uses.
        ServerConnection.executePost1(app, "{\"user\":{\"mobileno\":\"" + mobile + "\",\"countrycode\":\"91\"}}", "/api/v3/user/signup");
        ServerConnection.executePost1(app, "{\"otp\":\"" + server.otpFor("91" + mobile) + "\"}", "/api/v3/user/verify");
        String signin = ServerConnection.executePost1(app, "{\"mobileno\":\"91" + mobile + "\"}", "/api/v3/user/signin");
        // With a gift, a referral report with stage orderplace names this user as referrer. The
        // referred id is OZR plus the user id without its first character, and the device id is
        // built from the mobile, so each user's report comes from a different device.
        if (withGift)
            ServerConnection.executePost1(app, "{\"installedInfo\":{\"status\":\"orderplace\",\"deviceid\":\"d" + mobile + "\",\"referredid\":\"OZR"
                    + new JSONObject(signin).getJSONObject("user").getString("userid").substring(1) + "\"}}", "/api/v3/refereguestfriends");
        // Stores the signin response as the logged-in user, then sets the login method, mobile,
        // country code and validated flag, so the profile screen sees a validated mobile login.
        UserDetails.setUserLoggedInData(app, new Gson().fromJson(signin, UserResponse.class));
        UserDetails.setLoginWith(app, "MOBILE");
        UserDetails.setMobileNo(app, mobile);
        UserDetails.setCountryCode(app, "91");
        UserDetails.setMobileValidated(app, "yes");
    }

    @Test
    public void notSignedInOrNotValidatedOnlyOffersTheWayIn() {
        // With no stored user the button asks the user to log in, the profile block is hidden, and
        // clicking the button starts LoginActivity for a result.
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        assertEquals("Login to see Profile", profile.login_button.getText().toString());
        assertEquals(View.GONE, profile.profile.getVisibility());
        profile.login_button.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // A Facebook login without a validated mobile changes the button to a validation prompt,
        // which starts the validator as a plain activity rather than for a result.
        UserDetails.setLoginWith(app, "FACEBOOK");
        profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        assertEquals("Validate mobile to see Profile", profile.login_button.getText().toString());
        profile.login_button.performClick();
        assertEquals(MObileValidatorActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void validatedUserSeesTheProfileAndItsRefreshedGiftCount() throws Exception {
        validatedUser("9822000031", true);
        ActivityController<UserProfileActivity> screen = Robolectric.buildActivity(UserProfileActivity.class).setup();
        UserProfileActivity profile = screen.get();
        assertEquals(View.VISIBLE, profile.profile.getVisibility());
        assertEquals(View.GONE, profile.login_button.getVisibility());
        // The gift count stays hidden until the server's count is stored. Pausing and resuming
        // then rebinds the screen, which shows the stored count of 1.
        assertEquals(View.GONE, profile.giftcount.getVisibility());
        AppRun.waitUntil(() -> UserDetails.getGiftCount(app) == 1, 5000);
        screen.pause().resume();
        assertEquals("Your total gift count:1", profile.giftcount.getText().toString());

        // The manage-card menu item must open the saved-cards screen.
        shadowOf(profile).clickMenuItem(R.id.menu_manage_card);
        AppRun.follow(ShowsavedcardsActivity.class, 2000);
    }

    @Test
    public void editedProfileIsSavedOnTheServer() throws Exception {
        validatedUser("9822000032", false);
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        // Waits for the dialog shown during setup to close before any field is typed.
        AppRun.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
        click(profile, "Edit");
        assertEquals(View.VISIBLE, profile.edit_address_container.getVisibility());
        profile.editusername.setText("Meera");
        profile.userEmailId.setText("meera@example");
        profile.text_address1.setText("12 Main St");
        profile.text_address2.setText("Office 4");
        profile.Auto_complete_area.setText("Andheri East");
        profile.Autocomplete_city.setText("Mumbai");
        click(profile, "Save");
        // An email without a domain suffix is refused on the device with a toast, and the form
        // stays open.
        toast("Please enter valid email address");

        profile.userEmailId.setText("meera@example.com");
        click(profile, "Save");
        TextView address = profile.findViewById(R.id.address);
        // The address text joins address1 and address2 with a comma and a newline, then puts area
        // and city on their own lines.
        AppRun.waitUntil(() -> address.getText().toString().equals("12 Main St,\nOffice 4\nAndheri East\nMumbai"), 5000);
        assertEquals(View.GONE, profile.edit_address_container.getVisibility());
        assertEquals("Meera", ((TextView) profile.findViewById(R.id.user_nm)).getText().toString());
        // Reads the user back from the server to show that the save reached it and not only the
        // screen.
        JSONObject user = new JSONObject(ServerConnection.executeGet(app, "/api/v3/isloggedin")).getJSONObject("user");
        assertEquals("Meera", user.getString("firstname"));
        assertEquals("meera@example.com", user.getString("email"));
        // A successful save also updates both the delivery address and the profile address stored
        // on the device.
        assertEquals("Andheri East", UserDetails.getDeliveryAddress(app).getArea());
        assertEquals("12 Main St", UserDetails.getProfileAddress(app).getAddress1());
    }

    @Test
    public void aRefusedSaveKeepsTheEarlierAddressAndEmail() throws Exception {
        validatedUser("9822000033", false);
        // Seeds a stored address and email that a refused save must leave in place.
        DeliveryAddress old = new DeliveryAddress();
        old.setAddress1("1 Old Rd");
        UserDetails.setProfileAddress(app, old);
        UserDetails.setDeliveryAddress(app, old);
        UserDetails.setEmail(app, "old@example.com");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        AppRun.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
        click(profile, "Edit");
        profile.editusername.setText("Meera");
        profile.userEmailId.setText("new@example.com");
        profile.text_address1.setText("2 New Rd");
        profile.text_address2.setText("Flat 1");
        profile.Auto_complete_area.setText("Andheri East");
        profile.Autocomplete_city.setText("Mumbai");
        // While offline, Save only shows the connection toast.
        AppRun.offline(() -> {
            click(profile, "Save");
            toast("Please check your internet connection");
        });
        // Running the save task directly, while online, gets the sign-in message back. The stored
        // email and both stored addresses must keep their earlier values.
        profile.new sendProfileAsync().execute();
        toast("Please sign in to update your profile");
        assertEquals("old@example.com", UserDetails.getEmail(app));
        assertEquals("1 Old Rd", UserDetails.getProfileAddress(app).getAddress1());
        assertEquals("1 Old Rd", UserDetails.getDeliveryAddress(app).getAddress1());
    }
}
