/*
 * Exercises sign-in end to end under Robolectric against the backend server that AppRun.backend
 * returns. Its otpFor gives the OTP issued for a country code plus mobile number, so tests can
 * enter a right code or a deliberately wrong one. India goes through SMS validation in
 * MObileValidatorActivity, other countries through an e-mail OTP in VerifyOTP, and Facebook and
 * Google through their own activities started for a result. Helpers fill the form, pick a country
 * the way the drop-down would, and report which activity was started next.
 */
package com.alrofen.orderzapp.MainApp;

import static com.alrofen.orderzapp.AppRun.click;
import static com.alrofen.orderzapp.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrofen.orderzapp.AppRun;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.profile.UserDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import backend.BackendServer;

/** The sign-in screen and what it leads to: SMS OTP, e-mail OTP, Facebook and Google. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private BackendServer server;
    private Context app;

    @Before
    public void setUp() {
        server = AppRun.backend();
        app = RuntimeEnvironment.getApplication();
        // Both flags are static and later assertions read them, so a value left by an earlier test
        // could make those assertions pass or fail wrongly.
        LoginActivity.validated = false;
        SplashActivity.skipped = false;
    }

    private static LoginActivity signInScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The screen is returned only once the country list has filled the adapter; with no list,
        // country checks cannot pass.
        AppRun.waitUntil(() -> login.country.getAdapter() != null, 5000);
        return login;
    }

    private static void fill(LoginActivity login, String name, String country, String mobile, String email) {
        login.user_name.setText(name);
        login.country.setText(country);
        login.user_mobile.setText(mobile);
        login.emailid.setText(email);
    }

    /** Picks a country from the suggestions as the drop-down does: the text, then the item click. */
    private static void pick(LoginActivity login, String country) {
        // A throwaway ListView with the same rows stands in for the drop-down, so the listener
        // receives an adapter view whose item at the given position is the named country.
        ListView list = new ListView(login);
        list.setAdapter(new ArrayAdapter<>(login, R.layout.spinner_row, login.countryresult.getResult().getList()));
        // The position is found by scanning for the exact name, e.g. "India", and is then passed
        // as both the position and the id.
        int i = 0;
        while (!list.getItemAtPosition(i).toString().equals(country)) i++;
        // The text is set first, as a real selection would set it, so the listener runs with that
        // text already in place.
        login.country.setText(country);
        login.country.getOnItemClickListener().onItemClick(list, null, i, i);
    }

    private static String started(long millis) {
        Intent next = AppRun.nextStarted(millis);
        // Returns null when nothing was started in time, otherwise the class name, so tests
        // compare it with getName().
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Opens the OTP stage's manual entry and submits the OTP. */
    private static void enterOtp(MObileValidatorActivity mv, String otp) {
        click(mv, "Enter OTP manually");
        mv.otp_editText.setText(otp);
        click(mv, "Verify");
    }

    private void validate(MObileValidatorActivity mv, String mobile) {
        AppRun.waitUntil(() -> mv.otpContainer.getVisibility() == View.VISIBLE, 5000);
        // The OTP is looked up with the country code 91 in front of the number, e.g.
        // "919822000013".
        enterOtp(mv, server.otpFor("91" + mobile));
    }

    @Test
    public void countryListAndIndiaGoesOnToSmsValidation() {
        LoginActivity login = signInScreen();
        assertEquals(5, login.country.getAdapter().getCount());
        // A stored e-mail is saved before picking, so the test can see it copied into the field
        // when a non-India country shows that field.
        UserDetails.setEmail(app, "old@example.com");
        pick(login, "India");
        // India hides the e-mail field, and United States then shows it again, prefilled.
        assertEquals(View.GONE, login.emailid.getVisibility());
        pick(login, "United States");
        assertEquals(View.VISIBLE, login.emailid.getVisibility());
        assertEquals("old@example.com", login.emailid.getText().toString());

        fill(login, "Asha", "India", "9822000011", "");
        click(login, "Continue");
        assertEquals(MObileValidatorActivity.class.getName(), started(5000));
        // The SMS screen is started for a result with the VALIDATION request code, carrying the
        // number, the Login caller and the MOBILE source.
        ShadowActivity.IntentForResult mv = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(InternationalUserActivity.VALIDATION, mv.requestCode);
        assertEquals("9822000011", mv.intent.getStringExtra("mobileNo"));
        assertEquals("Login", mv.intent.getStringExtra("calledBy"));
        assertEquals("MOBILE", mv.intent.getStringExtra("callFrom"));
    }

    @Test
    public void formIsCheckedBeforeAnythingIsSent() {
        LoginActivity login = signInScreen();
        // The checks run in a fixed order: a name, then a country from the list (Atlantis is not
        // in it), then a valid mobile (nine digits fail for India), then an e-mail for non-India
        // countries, then its format ("ann@example" fails).
        click(login, "Continue");
        toast("Please Enter Name");
        fill(login, "Ann", "Atlantis", "2025550100", "ann@example.com");
        click(login, "Continue");
        toast("Please Select Country");
        fill(login, "Ann", "India", "982200001", "");
        click(login, "Continue");
        toast("Please Enter valid mobile number");
        fill(login, "Ann", "United States", "2025550100", "");
        click(login, "Continue");
        toast("Please Enter EmailID");
        fill(login, "Ann", "United States", "2025550100", "ann@example");
        click(login, "Continue");
        toast("Please enter valid email address");
        // None of the refused forms may start another screen.
        assertNull(AppRun.nextStarted(300));
    }

    @Test
    public void backSkipsSignIn() {
        LoginActivity login = signInScreen();
        // Back on sign-in marks the splash as skipped, closes the screen and moves on to choosing
        // an area.
        login.onBackPressed();
        assertTrue(SplashActivity.skipped);
        assertTrue(login.isFinishing());
        assertEquals(AreaActivity.class.getName(), started(1000));
    }

    @Test
    public void smsOtpValidatesSignsInAndGoesOn() {
        LoginActivity login = signInScreen();
        fill(login, "Asha", "India", "9822000012", "");
        click(login, "Continue");
        MObileValidatorActivity mv = AppRun.follow(MObileValidatorActivity.class, 5000);
        AppRun.waitUntil(() -> mv.otpContainer.getVisibility() == View.VISIBLE, 5000);
        // The number is shown with the country code and two spaces in front of it.
        assertEquals("+91  9822000012", mv.diaplayMobileNo.getText().toString());
        assertEquals("Verifying Phone Number", mv.getTitle().toString());
        String first = server.otpFor("919822000012");

        // The wrong code is built so it can never equal the real one: "1111" if the server issued
        // "0000", and "0000" otherwise.
        enterOtp(mv, first.equals("0000") ? "1111" : "0000");
        toast("Invalid OTP, please try again");
        assertFalse(UserDetails.isMobileValidated(app));
        mv.manual_container_resend.performClick();
        toast("A new OTP has been sent by SMS");
        assertTrue(mv.manual_container_resend.isEnabled());

        // The OTP is read again because the resend may have issued a new one.
        mv.otp_editText.setText(server.otpFor("919822000012"));
        click(mv, "Verify");
        // A right code signs the user in, records MOBILE as the login method along with the form's
        // name, and opens AreaActivity.
        assertEquals(AreaActivity.class.getName(), started(5000));
        assertTrue(UserDetails.isMobileValidated(app));
        assertTrue(LoginActivity.validated);
        assertEquals("MOBILE", UserDetails.getLoginWith(app));
        assertEquals("Asha", UserDetails.getUserName(app));
        assertEquals(View.VISIBLE, mv.thnksContainer.getVisibility());
        assertEquals("+91  9822000012", ((TextView) mv.findViewById(R.id.disp_mobile_no2)).getText().toString());
        // The stored user id from the sign-in reply begins with U.
        assertEquals("U", UserDetails.getUserLoggedInData(app).getUser().getUserid().substring(0, 1));
    }

    @Test
    public void smsValidationRoutesByCaller() {
        // For a referral, the number is typed into the screen's own field, and success only
        // finishes the screen with RESULT_OK.
        MObileValidatorActivity fromPayment = Robolectric.buildActivity(MObileValidatorActivity.class,
                new Intent().putExtra("callFrom", "MOBILE").putExtra("forreferral", "REFERRAL")).setup().get();
        fromPayment.mobile.setText("9822000013");
        validate(fromPayment, "9822000013");
        AppRun.waitUntil(fromPayment::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(fromPayment).getResultCode());

        MObileValidatorActivity validating = Robolectric.buildActivity(MObileValidatorActivity.class,
                new Intent().putExtra("callFrom", "MOBILE").putExtra("mobileNo", "9822000014").putExtra("calledBy", "validate")).setup().get();
        validate(validating, "9822000014");
        assertEquals(PaymentOptionsActivity.class.getName(), started(5000));

        // City and area are saved first, and with them a Login caller goes straight to
        // HomeActivity.
        UserDetails.setCity(app, "Mumbai");
        UserDetails.setArea(app, "Andheri East");
        MObileValidatorActivity signingIn = Robolectric.buildActivity(MObileValidatorActivity.class,
                new Intent().putExtra("callFrom", "MOBILE").putExtra("mobileNo", "9822000015").putExtra("calledBy", "Login")).setup().get();
        validate(signingIn, "9822000015");
        assertEquals(HomeActivity.class.getName(), started(5000));
    }

    @Test
    public void emailOtpForOtherCountries() {
        LoginActivity login = signInScreen();
        fill(login, "Ann", "United States", "2025550101", "ann@example.com");
        click(login, "Continue");
        VerifyOTP verify = AppRun.follow(VerifyOTP.class, 5000);
        assertEquals("ann@example.com", verify.emailid.getText().toString());
        // A new address gets no notice dialog; otpWentToTheRegisteredEmail shows the case where
        // one appears.
        assertFalse(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        click(verify, "Resend OTP");
        toast("A new OTP has been sent to ann@example.com");

        // For other countries the OTP is keyed by their code, here 1, in front of the number.
        verify.otp_editText.setText(server.otpFor("12025550101"));
        click(verify, "Verify");
        assertEquals(AreaActivity.class.getName(), started(5000));
        AppRun.waitUntil(() -> verify.thnks_container.getVisibility() == View.VISIBLE, 2000);
        // The confirmation joins the code and number with a plus and no space, unlike the SMS
        // screen's format.
        assertEquals("+12025550101", verify.country_code.getText().toString());
        assertTrue(UserDetails.isMobileValidated(app));
        assertEquals("1", UserDetails.getCountryCode(app));
        assertEquals("2025550101", UserDetails.getMobileNo(app));
        assertEquals("ann@example.com", UserDetails.getEmail(app));
        assertEquals("MOBILE", UserDetails.getLoginWith(app));
    }

    @Test
    public void otpWentToTheRegisteredEmail() {
        ServerConnection.executePost1(app, "{\"user\":{\"mobileno\":\"2025550102\",\"countrycode\":\"1\",\"email\":\"bo@example.com\"}}",
                "/api/v3/user/signup");
        LoginActivity login = signInScreen();
        fill(login, "Bo", "United States", "2025550102", "new@example.com");
        click(login, "Continue");
        VerifyOTP verify = AppRun.follow(VerifyOTP.class, 5000);
        assertEquals("bo@example.com", verify.emailid.getText().toString());
        Dialog notice = ShadowDialog.getLatestDialog();
        // A support-library AlertDialog is left showing to tell the user where the OTP went.
        assertTrue(notice instanceof android.support.v7.app.AlertDialog && notice.isShowing());
        String text = ((TextView) notice.findViewById(android.R.id.message)).getText().toString();
        assertTrue(text, text.startsWith("OTP is sent to registered mail id bo@example.com"));
        // The registered address replaces the typed one in the stored user details.
        assertEquals("bo@example.com", UserDetails.getEmail(app));
    }

    @Test
    public void verifyButtonComesBackAfterAWrongEmptyOrMissingAnswer() throws Exception {
        ServerConnection.executePost1(app, "{\"user\":{\"mobileno\":\"2025550103\",\"countrycode\":\"1\",\"email\":\"cy@example.com\"}}",
                "/api/v3/user/signup");
        // Read before the screen starts, and chosen so that it differs from the real OTP.
        String wrong = server.otpFor("12025550103").equals("0000") ? "1111" : "0000";
        VerifyOTP verify = Robolectric.buildActivity(VerifyOTP.class, new Intent().putExtra("mobile", "2025550103")
                .putExtra("emailid", "cy@example.com").putExtra("code", "1").putExtra("callFrom", "MOBILE")
                .putExtra("calledBy", "Login").putExtra("change", "0")).setup().get();
        // An empty code is refused with a toast before any request is sent.
        click(verify, "Verify");
        toast("Please enter OPT");
        verify.otp_editText.setText(wrong);
        click(verify, "Verify");
        toast("Invalid OTP, please try again");
        assertTrue(verify.verifyotp.isEnabled());

        int closed;
        // Binding port 0 gets a free port from the OS, and closing the socket leaves that port
        // with no listener, so requests sent there are expected to fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        ServerConnection.BASE_URL = "http://127.0.0.1:" + closed;
        click(verify, "Verify");
        // After the failed request the Verify button must be enabled again, so the user can retry.
        AppRun.waitUntil(verify.verifyotp::isEnabled, 5000);
        // The toast log is reset so that the next check sees only what LoginAsync shows.
        ShadowToast.reset();
        verify.new LoginAsync().execute();
        toast("Server is not responding please try letter");
        // After the failure, the OTP entry stays on screen.
        assertEquals(View.VISIBLE, verify.otp_container.getVisibility());
    }

    @Test
    public void signInWithoutTheCountryListAsksForACountry() {
        // The server is unreachable when the screen is created, so the country list never loads
        // and even a typed "India" counts as no country.
        ServerConnection.BASE_URL = "http://127.0.0.1:1";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        toast("Server is not responding please try letter");
        fill(login, "Asha", "India", "9822000016", "");
        click(login, "Continue");
        toast("Please Select Country");
    }

    @Test
    public void emailDomainsWithCapitalsDigitsOrHyphensAreValid() {
        LoginActivity login = signInScreen();
        // A mixed-case domain with a digit and a hyphen passes the e-mail check, and the OTP
        // screen opens.
        fill(login, "Ann", "United States", "2025550104", "ann@Mail-2.example.com");
        click(login, "Continue");
        assertEquals(VerifyOTP.class.getName(), started(5000));
    }

    @Test
    public void unreadableResendAndSignInRepliesAreReported() {
        MObileValidatorActivity mv = Robolectric.buildActivity(MObileValidatorActivity.class,
                new Intent().putExtra("callFrom", "MOBILE").putExtra("mobileNo", "9822000017")).setup().get();
        AppRun.waitUntil(() -> mv.otpContainer.getVisibility() == View.VISIBLE, 5000);
        // Appending /img sends each request to a path whose reply the app cannot use, and each
        // such request must end in the server-not-responding toast.
        ServerConnection.BASE_URL += "/img";
        mv.resendOtp(null);
        toast("Server is not responding please try letter");
        // Reset so that the second toast check cannot be satisfied by the first toast.
        ShadowToast.reset();
        mv.new LoginAsync().execute();
        toast("Server is not responding please try letter");
    }

    @Test
    public void otpVerifyOfflineOrUnreadableSaysSo() {
        VerifyOTP verify = Robolectric.buildActivity(VerifyOTP.class, new Intent().putExtra("mobile", "2025550105")
                .putExtra("emailid", "di@example.com").putExtra("code", "1").putExtra("callFrom", "MOBILE")
                .putExtra("calledBy", "Login").putExtra("change", "0")).setup().get();
        verify.otp_editText.setText("1234");
        // While AppRun.offline runs, Verify reports that there is no connection.
        AppRun.offline(() -> {
            click(verify, "Verify");
            toast("Please check your internet connection");
        });
        ServerConnection.BASE_URL += "/img";
        click(verify, "Verify");
        toast("Server is not responding please try letter");
        ShadowToast.reset();
        click(verify, "Resend OTP");
        toast("Server is not responding please try letter");
        ShadowToast.reset();
        verify.new LoginAsync().execute();
        toast("Server is not responding please try letter");
    }

    @Test
    public void facebookSignInStoresTheNamesAndCancelStays() {
        LoginActivity login = signInScreen();
        click(login, "Facebook");
        Intent intent = AppRun.nextStarted(1000);
        // Facebook sign-in is started for a result with the FACEBOOK request code.
        assertEquals(InternationalUserActivity.FACEBOOK, shadowOf(login).getNextStartedActivityForResult().requestCode);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1})};
        FbActivity fb = (FbActivity) AppRun.launch(intent);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view holds the first-name and last-name fields, in that order.
        LinearLayout names = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) names.getChildAt(0)).setText("Ravi");
        ((EditText) names.getChildAt(1)).setText("Kumar");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil(fb::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(fb).getResultCode());
        assertEquals("FACEBOOK", UserDetails.getLoginWith(app));
        assertEquals("Ravi", UserDetails.getUserName(app));
        assertEquals("Kumar", UserDetails.getUserLastName(app));
        // Passing RESULT_OK back to the sign-in screen moves it on to AreaActivity.
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(AreaActivity.class.getName(), started(1000));

        // Cleared so that the cancelled attempt can be seen to store nothing.
        UserDetails.setLoginWith(app, "");
        FbActivity cancelled = (FbActivity) AppRun.launch(intent);
        // Cancelling closes the dialog but leaves FbActivity open with no login method stored.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.waitUntil(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing(), 2000);
        assertFalse(cancelled.isFinishing());
        assertEquals("", UserDetails.getLoginWith(app));
    }

    @Test
    public void googleSignInStoresTheAccountAndSignOutClearsIt() {
        LoginActivity login = signInScreen();
        click(login, "Google");
        Intent intent = AppRun.nextStarted(1000);
        assertEquals(InternationalUserActivity.GOOGLE, shadowOf(login).getNextStartedActivityForResult().requestCode);
        GoogleActivity google = (GoogleActivity) AppRun.launch(intent);
        // The Google dialog's view is a single e-mail field.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("ravi@example.com");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil(google::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(google).getResultCode());
        assertEquals("GOOGLE", UserDetails.getLoginWith(app));
        assertEquals("ravi@example.com", UserDetails.getEmail(app));

        // Marked as validated first, so the sign-out can be seen to clear the flag.
        UserDetails.setMobileValidated(app, "yes");
        // The same intent with callFor set to logout takes the sign-out path. After the e-mail
        // dialog it shows a sign-out view instead of finishing.
        GoogleActivity signOut = (GoogleActivity) AppRun.launch(new Intent(intent).putExtra("callFor", "logout"));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("ravi@example.com");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil(() -> signOut.signOutUi.getVisibility() == View.VISIBLE, 2000);
        assertFalse(signOut.isFinishing());
        // Sign out finishes with RESULT_CANCELED and clears both the login method and the
        // validated flag.
        click(signOut, "Sign out");
        assertTrue(signOut.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(signOut).getResultCode());
        assertEquals("", UserDetails.getLoginWith(app));
        assertFalse(UserDetails.isMobileValidated(app));
    }
}
