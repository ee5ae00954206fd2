/*
 * Drives AreaActivity under Robolectric against the backend that AppRun.backend() sets up. It
 * checks the first-run download of locations into the database, the type-ahead list, where a pick
 * is stored and where it leads, and what Back does. setUp blanks the static location fields on
 * AreaActivity and Data.data before each test, because statics outlive an activity and would carry
 * one test's pick into the next. The helpers open and search wrap the two waits most tests need:
 * the progress dialog closing, and the result list showing with an adapter. Results are read back
 * from the locations table, UserDetails prefs, the scheduled alarm and the next started intent.
 */
package com.alrofen.orderzapp.MainApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrofen.orderzapp.AppRun;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.data.Data;
import com.alrofen.orderzapp.database.DbHelper;
import com.alrofen.orderzapp.locations.ServiceLocation;
import com.alrofen.orderzapp.profile.UserDetails;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;

/** The area picker: the one-time download, the type-ahead search, a pick, and back. */
@RunWith(RobolectricTestRunner.class)
public class AreaPickerTest {
    /**
     * Location rows the default backend data yields; tests compare the table size against it after
     * a download.
     */
    static final int SERVED = 24;
    Application app;

    @Before
    public void setUp() {
        // The returned server is not needed here; only the fact that requests in the test reach
        // it.
        AppRun.backend();
        app = RuntimeEnvironment.getApplication();
        // Chained assignment gives all three statics the same value, so no pick from an earlier
        // test survives.
        AreaActivity.city = AreaActivity.area = AreaActivity.state = "";
        AreaActivity.latitude = AreaActivity.longitude = "";
        // Home leaves this null until it has loaded, and tests wait for it to become non-null, so
        // it must start null.
        Data.data = null;
    }

    /**
     * Uses its own DbHelper and closes it after counting, so no handle stays open between checks.
     */
    int rows() {
        DbHelper db = new DbHelper(app);
        int n = db.numberOfRows("locations");
        db.close();
        return n;
    }

    /** Opens the picker and waits for its one-time dialog to close. */
    AreaActivity open(Intent intent) {
        AreaActivity area = Robolectric.buildActivity(AreaActivity.class, intent).setup().get();
        // setup() has already run create, start and resume, so a dialog shown during them is the
        // latest one here; if a launch shows none, an earlier closed dialog is read and the wait
        // ends at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppRun.waitUntil(() -> !dialog.isShowing(), 10000);
        return area;
    }

    /**
     * Only for text that matches something: on no match the list stays hidden and the wait runs
     * out, as the "west" case shows.
     */
    static ListView search(Activity area, String text) {
        ((EditText) area.findViewById(R.id.search_edittext)).setText(text);
        ListView list = area.findViewById(R.id.search_list);
        AppRun.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null, 5000);
        return list;
    }

    @Test
    public void firstOpenLoadsEveryAreaThenAPickOpensHomeForIt() {
        // No intent means no "callFor" extra, so a pick here starts home instead of answering a
        // caller.
        AreaActivity area = Robolectric.buildActivity(AreaActivity.class).setup().get();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Still showing right after setup() returns, so the download ends later and the wait below
        // is needed.
        assertTrue(dialog.isShowing());
        AppRun.waitUntil(() -> !dialog.isShowing(), 10000);
        assertEquals(SERVED, rows());
        // The stored flag that stops a later open from downloading again.
        assertTrue(UserDetails.isAllAreasLoded(app));

        // After the download the picker schedules a daily alarm aimed at RecievePendingIntent.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(RecievePendingIntentName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Calendar six = Calendar.getInstance();
        long now = six.getTimeInMillis();
        six.set(Calendar.HOUR_OF_DAY, 6);
        six.set(Calendar.MINUTE, 0);
        six.set(Calendar.SECOND, 0);
        six.set(Calendar.MILLISECOND, 0);
        // The day is always added, even when 06:00 today is still ahead: at 22:30 the expected
        // delay is 7.5 hours, at 05:00 it is 25 hours.
        six.add(Calendar.DAY_OF_YEAR, 1);
        // The one-minute delta absorbs the time between scheduling and this check.
        assertEquals(six.getTimeInMillis() - now, alarm.triggerAtTime - System.currentTimeMillis(), 60000);

        // Lowercase text still matches, and two entries start with it; item 0 reads as "Area,
        // City".
        ListView list = search(area, "andheri");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Andheri East, Mumbai", list.getAdapter().getItem(0).toString());
        shadowOf(list).performItemClick(0);

        Intent home = AppRun.nextStarted(5000);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // With CLEAR_TASK the picker is not left under home.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("Maharashtra", UserDetails.getState(app));
        assertEquals("Andheri East", UserDetails.getArea(app));
        // Coordinates are stored as strings, exactly as served.
        assertEquals("19.1136", UserDetails.getLatitude(app));
        Activity h = AppRun.launch(home);
        // Launching home starts its load; Data.data becoming non-null marks the end of it.
        AppRun.waitUntil(() -> Data.data != null, 10000);
        assertEquals("Sweet Co", Data.data.getResult().get(0).getProvider().get(0).getProviderbrandname());
        assertEquals("Andheri East, Mumbai", ((TextView) h.findViewById(R.id.selected_area)).getText().toString());
    }

    @Test
    public void anAskedPickOfAllMumbaiAnswersOkAndBackCancels() {
        // "callFor" set to "area" makes the picker answer its caller with a result and start
        // nothing.
        Intent ask = new Intent(app, AreaActivity.class).putExtra("callFor", "area");
        AreaActivity area = open(ask);
        ((ViewGroup) area.findViewById(R.id.default_container)).getChildAt(0).performClick();
        // Child 0 of default_container is the whole-city choice: it sets area to "All" and
        // longitude "0".
        assertTrue(area.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(area).getResultCode());
        assertEquals("All", AreaActivity.area);
        assertEquals("Mumbai", UserDetails.getCity(app));
        assertEquals("0", UserDetails.getLongitude(app));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Built directly with the same intent; Back here sets RESULT_CANCELED instead of leaving
        // the app.
        AreaActivity again = Robolectric.buildActivity(AreaActivity.class, ask).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    @Test
    public void backFromAFirstPickExitsAndTheDownloadIsNotRepeated() {
        AreaActivity area = open(new Intent(app, AreaActivity.class));
        Dialog first = ShadowDialog.getLatestDialog();
        // Without "callFor", Back restarts AreaActivity with EXIT="yes" in a new, cleared task,
        // and that launch finishes at once.
        area.onBackPressed();
        Intent exit = AppRun.nextStarted(2000);
        assertEquals(AreaActivity.class.getName(), exit.getComponent().getClassName());
        assertEquals("yes", exit.getStringExtra("EXIT"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, exit.getFlags());
        assertTrue(AppRun.launch(exit).isFinishing());
        // The same dialog object means the exit launch opened no new download dialog.
        assertSame(first, ShadowDialog.getLatestDialog());
        // Still the same count, so nothing was downloaded twice.
        assertEquals(SERVED, rows());
    }

    @Test
    public void typeAheadMatchesTheStartOfACityOrArea() {
        AreaActivity area = open(new Intent(app, AreaActivity.class));
        ListView list = search(area, "thane");
        assertEquals(4, list.getAdapter().getCount());
        ((EditText) area.findViewById(R.id.search_edittext)).setText("west");
        View oops = area.findViewById(R.id.oops_container);
        AppRun.waitUntil(() -> oops.getVisibility() == View.VISIBLE, 5000);
        // "west" gives no rows: the list is hidden and the oops view shown.
        assertEquals(View.GONE, list.getVisibility());
        ((EditText) area.findViewById(R.id.search_edittext)).setText("  ");
        View all = area.findViewById(R.id.default_container);
        AppRun.waitUntil(() -> all.getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.GONE, oops.getVisibility());
    }

    @Test
    public void aFailedDownloadSaysWhyAndIsRedoneOnTheNextOpen() {
        AppRun.offline(() -> {
            // Inside AppRun.offline the request cannot go out, and the toast names that cause.
            open(new Intent(app, AreaActivity.class));
            assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        });

        String server = ServerConnection.BASE_URL;
        // BASE_URL is a mutable static; this address has nothing answering, which gives a
        // different toast from being offline.
        ServerConnection.BASE_URL = "http://127.0.0.1:1";
        open(new Intent(app, AreaActivity.class));
        assertEquals("Server is not responding", ShadowToast.getTextOfLatestToast());
        // The flag stays false after a failure, so the next open downloads again.
        assertFalse(UserDetails.isAllAreasLoded(app));

        // Restored before the last open, or that download would fail too.
        ServerConnection.BASE_URL = server;
        DbHelper db = new DbHelper(app);
        ArrayList<ServiceLocation> partial = new ArrayList<>();
        // One blank row leaves a partly filled table behind.
        partial.add(new ServiceLocation());
        db.insertLocations(partial);
        db.close();
        open(new Intent(app, AreaActivity.class));
        // Exactly SERVED afterwards, not 25, so the redone download replaces rows instead of
        // adding to the one left over.
        assertEquals(SERVED, rows());
    }

    @Test
    public void aLongListComesPageByPageAndUndefinedCoordinatesBecomeZero() throws Exception {
        // Reads the default backend data and replaces only its "locations" with 450 generated
        // areas.
        JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), "UTF-8"), JsonObject.class);
        JsonArray locations = new JsonArray();
        for (int i = 0; i < 450; i++) {
            JsonObject l = new JsonObject();
            l.addProperty("country", "India");
            l.addProperty("state", "Maharashtra");
            l.addProperty("city", "Testcity");
            l.addProperty("area", "Zone " + i);
            // Zip codes are "4" followed by the index, for example "40" and "4449".
            l.addProperty("zipcode", "4" + i);
            // Two spellings of undefined, to show the check ignores case.
            l.addProperty("latitude", "undefined");
            l.addProperty("longitude", "UNDEFINED");
            locations.add(l);
        }
        data.add("locations", locations);
        Path file = Files.createTempFile("data", ".json");
        Files.write(file, data.toString().getBytes("UTF-8"));
        // The backend now serves the written temp file instead of the default data.
        AppRun.backendOn(file);
        // Preset so that the "0" seen after the pick can only come from the pick overwriting them.
        AreaActivity.latitude = AreaActivity.longitude = "19.1";

        AreaActivity area = open(new Intent(app, AreaActivity.class).putExtra("callFor", "area"));
        assertEquals(450, rows());
        // "Zone 449" is the last generated entry, so it is found only if every page of the
        // download arrived.
        shadowOf(search(area, "Zone 449")).performItemClick(0);
        assertEquals("Zone 449", AreaActivity.area);
        // Both undefined spellings end up as "0", in the static and in the stored prefs.
        assertEquals("0", AreaActivity.latitude);
        assertEquals("0", UserDetails.getLongitude(app));
    }

    /**
     * Name of the receiver class that the daily alarm must target.
     */
    static String RecievePendingIntentName() {
        return com.alrofen.orderzapp.PendingIntent.RecievePendingIntent.class.getName();
    }
}
