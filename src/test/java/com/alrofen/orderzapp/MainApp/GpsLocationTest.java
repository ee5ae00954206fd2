/*
 * Runs the app's location flow under Robolectric with the LocationManager shadow and a Geocoder
 * shadow whose answer each test sets, then checks which place ends up in AreaActivity's static
 * fields and which lists Home loads. A test gets a fix through fix, which waits for the app to ask
 * for network updates, adds the address and simulates the location; home then follows to
 * HomeActivity and checks that data was loaded. setUp empties the statics the app writes, so no
 * test sees a place left by an earlier one. Fixes inside and outside the served region, a guest's
 * fix and no fix at all are covered.
 */
package com.alrofen.orderzapp.MainApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.alrofen.orderzapp.AppRun;
import com.alrofen.orderzapp.data.Data;
import com.alrofen.orderzapp.profile.UserDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The location from a GPS fix: at start with no stored location, and from the drawer's "Use GPS location". */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsLocationTest.PlacingGeocoder.class)
public class GpsLocationTest {
    /** Each Geocoder the app makes answers with the address the test sets. */
    @Implements(Geocoder.class)
    public static class PlacingGeocoder {
        /**
         * Static, so every Geocoder instance shares it; setUp replaces it for each test and fix
         * adds to it.
         */
        static List<Address> addresses = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Coordinates and maxResults are ignored, so the whole list comes back for any point.
            return addresses;
        }
    }

    Application app;
    LocationManager gps;

    @Before
    public void setUp() {
        AppRun.backend();
        app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before any screen starts, so the app's permission
        // checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Tutorial marked as seen and login by MOBILE; the guest test overrides the login with an
        // empty value.
        UserDetails.setTutorialViewed(app, "yes");
        UserDetails.setLoginWith(app, "MOBILE");
        // Static fields outlive a test, so the location and the loaded data are emptied here and a
        // test can tell a fresh value from a stale one.
        AreaActivity.city = AreaActivity.area = AreaActivity.state = "";
        AreaActivity.latitude = AreaActivity.longitude = "";
        Data.data = null;
        PlacingGeocoder.addresses = new ArrayList<>();
    }

    static Address address(String country, String state, String city, String area) {
        Address a = new Address(Locale.getDefault());
        a.setCountryName(country);
        a.setAdminArea(state);
        a.setLocality(city);
        a.setSubLocality(area);
        return a;
    }

    /** Waits for the screen to listen for a fix, then gives it one placed at the address. */
    void fix(double latitude, double longitude, Address at) {
        // A simulated location reaches only listeners already registered, so a fix given before
        // the app asks for network updates would reach no listener.
        AppRun.waitUntil(() -> !shadowOf(gps).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty(), 15000);
        // Added before the fix, so the address lookup the fix leads to finds it.
        PlacingGeocoder.addresses.add(at);
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        // A current wall-clock time and elapsed-realtime stamp make the fix recent rather than
        // dated at zero.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(gps).simulateLocation(l);
    }

    /** Follows the app home, with the lists loaded for the location found. */
    HomeActivity home() {
        HomeActivity home = AppRun.follow(HomeActivity.class, 15000);
        assertTrue(Data.data != null);
        return home;
    }

    /** Starts the app and waits for its version check, which a fix takes longer than. */
    static void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppRun.waitUntil(() -> splash.doUpdate, 10000);
    }

    @Test
    public void atStartAFixInTheServedRegionBecomesTheLocationAndHomeLoadsForIt() {
        start();
        fix(19.1176, 72.9060, address("India", "Maharashtra", "Mumbai", "Powai"));
        home();
        assertEquals("Powai", AreaActivity.area);
        assertEquals("Maharashtra", AreaActivity.state);
        // The latitude is kept as the text of the fix's double.
        assertEquals("19.1176", AreaActivity.latitude);
        assertEquals("The Bakers Oven", Data.data.getResult().get(0).getProvider().get(0).getProviderbrandname());
    }

    @Test
    public void aFixOutsideTheRegionTakesTheDefaultLocation() {
        start();
        fix(37.42, -122.08, address("United States", "California", "Mountain View", "Downtown"));
        home();
        // A place outside the served region leaves area "All", city Mumbai and latitude "0", and
        // Home loads all three categories.
        assertEquals("All", AreaActivity.area);
        assertEquals("Mumbai", AreaActivity.city);
        assertEquals("0", AreaActivity.latitude);
        assertEquals(3, Data.data.getResult().size());
    }

    @Test
    public void theDrawersUseGpsLocationReplacesTheStoredLocation() {
        UserDetails.setCity(app, "Mumbai");
        UserDetails.setState(app, "Maharashtra");
        UserDetails.setArea(app, "Andheri East");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home is ready once data has arrived and the latest dialog is no longer showing; clicking
        // the drawer sooner would race the load.
        AppRun.waitUntil(() -> Data.data != null && !ShadowDialog.getLatestDialog().isShowing(), 10000);
        ChangeAreaTest.byText(home, "Use GPS location").performClick();
        // "Use GPS location" clears the stored city at once.
        assertEquals("", UserDetails.getCity(app));
        // Cleared so that home() proves a new load for the Pune fix rather than the Mumbai data
        // already held.
        Data.data = null;
        AppRun.follow(LocationActivity.class, 2000);
        fix(18.5074, 73.8077, address("India", "Maharashtra", "Pune", "Kothrud"));
        home();
        assertEquals("Kothrud", AreaActivity.area);
        assertEquals("Pune Bakers", Data.data.getResult().get(0).getProvider().get(0).getProviderbrandname());
    }

    @Test
    public void aGuestsUseGpsLocationOpensTheAreaPickerWithNoFixAndHomeForAFix() {
        UserDetails.setLoginWith(app, "");
        SplashActivity.skipped = true;
        ActivityController<LocationActivity> noFix = Robolectric.buildActivity(LocationActivity.class).setup();
        // A guest's LocationActivity with no fix moves on to AreaActivity within the 15 s wait.
        assertEquals(AreaActivity.class.getName(), AppRun.nextStarted(15000).getComponent().getClassName());
        // Paused so the fix given next is meant for the second LocationActivity.
        noFix.pause();
        Robolectric.buildActivity(LocationActivity.class).setup();
        fix(18.5074, 73.8077, address("India", "Maharashtra", "Pune", "Kothrud"));
        home();
        assertEquals("Kothrud", AreaActivity.area);
        // The skip flag set before start stays true through the GPS path.
        assertTrue(SplashActivity.skipped);
    }

    @Test
    public void noFixWithinTheWaitOpensTheAreaPicker() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = AppRun.nextStarted(15000);
        assertEquals(AreaActivity.class.getName(), next.getComponent().getClassName());
        // Opened from the splash with no callFor extra, and no city was chosen.
        assertNull(next.getStringExtra("callFor"));
        assertTrue(AreaActivity.city.isEmpty());
    }
}
