/*
 * Starts SplashActivity or UserManual with different stored user details and checks which screen
 * each route opens, by reading the class name of the next started intent. The details are written
 * to UserDetails before the activity is built. setUp clears the static fields that AreaActivity,
 * SplashActivity and Data keep, so one test's values are not seen by the next. One test first
 * builds a verified, referring user on the backend through the app's own ServerConnection calls,
 * so that the start has a gift count to store.
 */
package com.alrofen.orderzapp.MainApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alrofen.orderzapp.AppRun;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.data.Data;
import com.alrofen.orderzapp.profile.UserDetails;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The start's routes after the version check, the sign-in at start, and the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private BackendServer server;
    private Context app;

    @Before
    public void setUp() {
        server = AppRun.backend();
        app = RuntimeEnvironment.getApplication();
        AreaActivity.city = AreaActivity.area = AreaActivity.state = null;
        SplashActivity.skipped = false;
        Data.data = null;
    }

    /**
     * Writes the details the start routes on: the tutorial seen and a mobile sign-in, plus a city
     * and area when withLocation is set.
     */
    private void signedIn(boolean withLocation) {
        UserDetails.setTutorialViewed(app, "yes");
        UserDetails.setLoginWith(app, "MOBILE");
        if (withLocation) {
            UserDetails.setCity(app, "Mumbai");
            UserDetails.setArea(app, "Andheri East");
        }
    }

    private static String started(long millis) {
        Intent next = AppRun.nextStarted(millis);
        // Null means that nothing was started within the wait.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Starts the splash and asserts where it goes (a later second start, if any, goes the same way). */
    private static void startGoesTo(Class<?> screen, long millis) {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(screen.getName(), started(millis));
        // Only a second start within 1.5 seconds is checked, and only to see that it targets the
        // same screen.
        String again = started(1500);
        if (again != null) assertEquals(screen.getName(), again);
    }

    @Test
    public void notSignedInGoesToSignIn() {
        UserDetails.setTutorialViewed(app, "yes");
        UserDetails.setCity(app, "Mumbai");
        UserDetails.setArea(app, "Andheri East");
        startGoesTo(LoginActivity.class, 10000);
        // No login is stored, so sign-in comes first; this start is also counted as the first app
        // visit.
        assertEquals(1, UserDetails.getUserAppVisit(app));
    }

    @Test
    public void storedLocationLoadsHomeDataThenGoesHome() {
        signedIn(true);
        startGoesTo(HomeActivity.class, 10000);
        // Data.data was cleared in setUp, so any results here were loaded by this start.
        assertFalse(Data.data.getResult().isEmpty());
    }

    @Test
    public void homeDataThatFailsToLoadGoesOnToTheAreaPicker() {
        signedIn(true);
        // Nothing listens on port 1 of the loopback address, so the home data request fails and
        // the start opens the area picker instead of Home.
        ServerConnection.BASE_URL = "http://127.0.0.1:1";
        startGoesTo(AreaActivity.class, 10000);
    }

    @Test
    public void signedInWithoutLocationGoesToTheAreaPicker() {
        signedIn(false);
        startGoesTo(AreaActivity.class, 12000);
    }

    @Test
    public void validatedUserIsSignedInAgainAndItsGiftCountStored() throws Exception {
        String signup = "{\"user\":{\"mobileno\":\"9822000001\",\"countrycode\":\"91\"}}";
        ServerConnection.executePost1(app, signup, "/api/v3/user/signup");
        // The backend keys OTPs by country code and mobile together, so 91 and 9822000001 give
        // 919822000001.
        ServerConnection.executePost1(app, "{\"otp\":\"" + server.otpFor("919822000001") + "\"}", "/api/v3/user/verify");
        String user = new JSONObject(ServerConnection.executeGet(app, "/api/v3/isloggedin")).getJSONObject("user").getString("userid");
        // A referral id is OZR plus the user id without its leading letter, so U1001 gives
        // OZR1001. Reporting orderplace for that id raises the user's gift count from 0 to 1.
        ServerConnection.executePost1(app, "{\"installedInfo\":{\"status\":\"orderplace\",\"deviceid\":\"d1\",\"referredid\":\"OZR"
                + user.substring(1) + "\"}}", "/api/v3/refereguestfriends");
        signedIn(true);
        UserDetails.setMobileNo(app, "9822000001");
        UserDetails.setMobileValidated(app, "yes");

        startGoesTo(HomeActivity.class, 10000);
        // After Home opens, the stored gift count must come to the backend's 1, and the country
        // code must read 91.
        AppRun.waitUntil(() -> UserDetails.getGiftCount(app) == 1, 5000);
        assertEquals("91", UserDetails.getCountryCode(app));
    }

    @Test
    public void tutorialPagesThenNextRoutesToSignIn() {
        UserManual manual = Robolectric.buildActivity(UserManual.class).setup().get();
        // There are four pages with one dot each, and the dots stay hidden on the first page.
        assertEquals(4, manual.viewPager.getAdapter().getCount());
        assertEquals(4, manual.dot_indicator.getChildCount());
        assertEquals(View.GONE, manual.dot_indicator.getVisibility());
        // Tapping demo_con moves to page 1, which shows the dots and the next bar, marks dot 1
        // active and leaves dot 0 plain.
        manual.findViewById(R.id.demo_con).performClick();
        AppRun.waitUntil(() -> manual.viewPager.getCurrentItem() == 1, 2000);
        assertEquals(View.VISIBLE, manual.dot_indicator.getVisibility());
        assertEquals(View.VISIBLE, manual.lyoutnext.getVisibility());
        TextView dot1 = (TextView) manual.dot_indicator.getChildAt(1);
        assertEquals(R.drawable.dot_active, shadowOf(dot1.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.dot, shadowOf(manual.dot_indicator.getChildAt(0).getBackground()).getCreatedFromResId());
        // Two taps reach page 3, the last, without starting anything; a third tap there opens
        // sign-in and records the tutorial as viewed.
        for (int page = 2; page <= 3; page++) manual.findViewById(R.id.slide_next).performClick();
        assertNull(AppRun.nextStarted(200));
        manual.findViewById(R.id.slide_next).performClick();
        assertEquals(LoginActivity.class.getName(), started(2000));
        assertTrue(UserDetails.isTutorialViewed(app));
    }

    @Test
    public void skipRoutesBySignInAndLocation() {
        UserManual manual = Robolectric.buildActivity(UserManual.class).setup().get();
        // The same skip button routes by what is stored at the time of the tap: no login gives
        // sign-in, a login without a location gives the area picker, and a login with city and
        // area gives Home.
        manual.findViewById(R.id.slide_skip).performClick();
        assertEquals(LoginActivity.class.getName(), started(2000));
        signedIn(false);
        manual.findViewById(R.id.slide_skip).performClick();
        assertEquals(AreaActivity.class.getName(), started(2000));
        signedIn(true);
        manual.findViewById(R.id.slide_skip).performClick();
        assertEquals(HomeActivity.class.getName(), started(2000));
    }

    @Test
    public void fromTheProductScreenSkipJustCloses() {
        // When opened from the product screen, skip only finishes the tutorial: no screen starts
        // and the tutorial is not recorded as viewed.
        UserManual manual = Robolectric.buildActivity(UserManual.class, new Intent().putExtra("fromview", "product")).setup().get();
        manual.findViewById(R.id.slide_skip).performClick();
        assertTrue(manual.isFinishing());
        assertNull(AppRun.nextStarted(200));
        assertFalse(UserDetails.isTutorialViewed(app));
    }
}
