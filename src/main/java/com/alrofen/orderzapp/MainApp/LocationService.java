/*
 * Runs on the IntentService worker thread, so the blocking GET requests and database writes stay
 * off the main thread. A flag in UserDetails reads "no" while loading and becomes "yes" only after
 * the locations table has been replaced.
 */
package com.alrofen.orderzapp.MainApp;

import android.app.IntentService;
import android.content.Intent;

import com.alrofen.orderzapp.Utility.CheckConnection;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.database.DbHelper;
import com.alrofen.orderzapp.locations.LocationResult;
import com.alrofen.orderzapp.profile.UserDetails;
import com.google.gson.Gson;

/**
 * Daily refresh of the locations table, started by RecievePendingIntent. The pages go into the
 * temp table, which replaces the locations table only once the last (short) page has arrived.
 */
public class LocationService extends IntentService {
    /**
     * Page size; the first page holding fewer than SIZE entries ends the loop, so a total that is
     * an exact multiple, such as 400, costs one more request that returns an empty page.
     */
    static final int SIZE = 200;

    public LocationService() {
        super("LocationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // With no connection the run ends at once, leaving the flag and both tables as they were.
        if (!new CheckConnection(getApplicationContext()).isConnectingToInternet())
            return;
        DbHelper db = new DbHelper(getApplicationContext());
        try {
            // The flag is set to "no" first, so a run that fails partway leaves it at "no".
            UserDetails.setAllAreaLoadedForOneDay(this, "no");
            db.clearTable(DbHelper.TEMP_LOC_TABLE);
            LocationResult result;
            int pageno = 0;
            do {
                // pageno++ sends the current number and then increments it, so requests go 0, 1, 2
                // and so on.
                String response = ServerConnection.executeGet(this, "/api/v3/getallservicelocations?size=" + SIZE + "&pageno=" + pageno++);
                result = new Gson().fromJson(response, LocationResult.class);
                db.insertTempLocations(result.getResult());
            } while (result.getResult().size() == SIZE);
            // The locations table is cleared only after every page has been stored, so a failure
            // while fetching leaves it untouched.
            db.clearTable(DbHelper.LOCATIONS_TB_NAME);
            db.updateLocation();
            db.clearTable(DbHelper.TEMP_LOC_TABLE);
            UserDetails.setAllAreaLoadedForOneDay(this, "yes");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on both paths because the catch swallows the exception.
        db.close();
    }
}
