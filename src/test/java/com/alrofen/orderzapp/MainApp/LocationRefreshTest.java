/*
 * Checks the daily location refresh under Robolectric. setUp opens AreaActivity against the
 * backend, waits for its first load to finish, then adds one stale row, so a real reload can be
 * told apart from a table that was kept. fire() sets off the next scheduled alarm and captures the
 * service start that follows. run() drives that service until it stops itself. The tests then
 * compare row counts and text matches, read through short-lived DbHelper instances, with
 * AreaPickerTest.SERVED.
 */
package com.alrofen.orderzapp.MainApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.alrofen.orderzapp.AppRun;
import com.alrofen.orderzapp.PendingIntent.RecievePendingIntent;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.database.DbHelper;
import com.alrofen.orderzapp.locations.ServiceLocation;
import com.alrofen.orderzapp.profile.UserDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The daily refresh: the alarm armed by the area picker fires, re-arms itself and reloads the locations table. */
@RunWith(RobolectricTestRunner.class)
public class LocationRefreshTest {
    /**
     * Set in setUp and used by the helpers to open the database and reach the shadowed system
     * services.
     */
    Application app;
    AlarmManager alarms;

    @Before
    public void setUp() {
        AppRun.backend();
        app = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Opening the activity is what leaves an alarm scheduled, and fire() then picks it up.
        Robolectric.buildActivity(AreaActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The stale row must go in only after the first load ends, so it sits on top of the loaded
        // table instead of being wiped by it. The failure test relies on this when it expects
        // SERVED + 1 rows.
        AppRun.waitUntil(() -> !dialog.isShowing(), 10000);
        DbHelper db = new DbHelper(app);
        // Only this row has the city "Oldtown", so matches("Oldtown") counts it alone: 1 while the
        // table is kept, 0 after a full reload.
        ArrayList<ServiceLocation> stale = new ArrayList<>();
        ServiceLocation old = new ServiceLocation();
        old.setCity("Oldtown");
        old.setArea("Gone");
        stale.add(old);
        db.insertLocations(stale);
        db.close();
    }

    /**
     * Each call opens and closes its own helper, so no connection stays open between assertions.
     */
    int rows(String table) {
        DbHelper db = new DbHelper(app);
        int n = db.numberOfRows(table);
        db.close();
        return n;
    }

    int matches(String text) {
        DbHelper db = new DbHelper(app);
        int n = db.getMatchingLocations(text).size();
        db.close();
        return n;
    }

    /** Fires the armed alarm and returns the service start it asks for. */
    Intent fire() {
        // peekNextScheduledAlarm gives the earliest pending alarm, and fireAlarm sends its
        // PendingIntent. The service start it leads to is read next.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        // A lambda cannot assign a local variable, so a one-element array carries the intent out.
        // It is stored as soon as the wait condition sees it, because getNextStartedService
        // removes the entry from the queue.
        Intent[] started = new Intent[1];
        AppRun.waitUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null, 5000);
        return started[0];
    }

    /** Runs the service as the system would and waits for it to stop itself. */
    void run(Intent service) {
        // Robolectric does not run a started service by itself, so the captured intent is replayed
        // through create and startCommand with flags 0 and start id 1.
        LocationService s = Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1).get();
        // isStoppedBySelf turns true once the service calls stopSelf, on success or on failure.
        AppRun.waitUntil(() -> shadowOf(s).isStoppedBySelf(), 10000);
    }

    @Test
    public void theAlarmReArmsForTomorrowAndReloadsTheTable() {
        // Firing the alarm must also schedule a new one, and that new alarm is the one peeked at
        // next.
        Intent service = fire();
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(RecievePendingIntent.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
        // The trigger time must be one day ahead, with a 60 s tolerance for time spent in the
        // test.
        assertEquals(AlarmManager.INTERVAL_DAY, next.triggerAtTime - System.currentTimeMillis(), 60000);
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());

        run(service);
        // A successful reload replaces the table. It holds only the served rows, the stale city is
        // gone, "Andheri" matches two areas, and temp_locations ends up empty.
        assertTrue(UserDetails.isAllAreasLodedForOneDay(app));
        assertEquals(AreaPickerTest.SERVED, rows("locations"));
        assertEquals(0, matches("Oldtown"));
        assertEquals(2, matches("Andheri"));
        assertEquals(0, rows("temp_locations"));
    }

    @Test
    public void aRefreshTheServerFailsKeepsTheTable() {
        Intent service = fire();
        // BASE_URL is changed after fire() has re-armed the alarm, so only the service's own
        // request fails to reach the backend.
        ServerConnection.BASE_URL = "http://127.0.0.1:1";
        run(service);
        assertEquals(AreaPickerTest.SERVED + 1, rows("locations"));
        assertEquals(1, matches("Oldtown"));
    }
}
