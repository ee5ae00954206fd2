/*
 * Lets the user pick a service area by typing into a search box, matching the text against
 * locations stored in the local database and listing the matches. On first use, or whenever the
 * stored flag says not every area was loaded, the location tables are emptied. Locations then
 * pages through the server API 200 rows at a time, writing each page to the database behind a
 * blocking progress dialog, and a wake-up alarm is scheduled for 06:00 the next morning. Tapping a
 * match, or the all-areas button, fills the public static location fields, saves them to
 * preferences and sends a CleverTap event. It then either reopens HomeActivity as a fresh task or
 * returns RESULT_OK to the caller, depending on the callFor and from extras.
 */
package com.alrofen.orderzapp.MainApp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.alrofen.orderzapp.PendingIntent.RecievePendingIntent;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.CheckConnection;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.data.Data;
import com.alrofen.orderzapp.database.DbHelper;
import com.alrofen.orderzapp.locations.LocationResult;
import com.alrofen.orderzapp.locations.ServiceLocation;
import com.alrofen.orderzapp.profile.UserDetails;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class AreaActivity extends BaseActivity {

    /**
     * Shared across the app as static state: goWithArea fills these from the chosen location, and
     * setLocationInSP persists state, city, area and the coordinates but not zip or country.
     */
    public static String city = "", country = "", state = "";
    public static String zip = "", area = "", latitude = "", longitude = "";

    Context context;
    Toolbar toolbar;
    EditText searchEdittext;
    ProgressBar progressBar;
    ListView searchList;
    LinearLayout loadingContainer, defaultContainer, filterContainer, oops_container;

    /**
     * Results of the latest search; list click positions index straight into this list, so it must
     * be the one backing the current adapter.
     */
    ArrayList<com.alrofen.orderzapp.locations.ServiceLocation> locations;
    /**
     * Page size sent to the server; a page that comes back with exactly this many rows is taken to
     * mean more pages follow.
     */
    public final int SIZE = 200;
    /**
     * Starts at -1 because loadLocations increments before each request, so the first request asks
     * for page 0.
     */
    public int PAGE_NO = -1;
    /**
     * Both come from intent extras and decide where goWithArea and onBackPressed send the user;
     * null means the extra was absent.
     */
    String callFor = "", from;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // getStringExtra returns null when EXIT is absent, so the comparison throws and is
            // caught, letting a normal launch continue; EXIT is yes only on the relaunch made by
            // onBackPressed.
            if (getIntent().getStringExtra("EXIT").equals("yes")) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_area);
        context = this;

        try {
            callFor = getIntent().getStringExtra("callFor");
            from = getIntent().getStringExtra("from");
            Log.e("from in area", from);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //toolbar
        toolbar = (Toolbar) findViewById(R.id.search_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //search edittext
        searchEdittext = (EditText) findViewById(R.id.search_edittext);

        //progressbar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#06ADD9"), PorterDuff.Mode.SRC_IN);

        //search result
        searchList = (ListView) findViewById(R.id.search_list);

        //loading container
        loadingContainer = (LinearLayout) findViewById(R.id.search_loading_container);

        //default container
        defaultContainer = (LinearLayout) findViewById(R.id.default_container);

        //filter container
        filterContainer = (LinearLayout) findViewById(R.id.filters);

        //oops container
        oops_container = (LinearLayout) findViewById(R.id.oops_container);

        //search text listener
        searchEdittext.addTextChangedListener(textWatcher);

        //show default screen
        showDefaultScreen();

        HomeActivity.setPage = 0;


        DbHelper db = new DbHelper(getApplicationContext());
        // When the loaded flag is not set, a previous load may have been partial, so both location
        // tables are emptied; this forces count to 0 below and restarts the download from page 0.
        if (!UserDetails.isAllAreasLoded(context)) {
            Log.e("all area loaded check", "" + UserDetails.isAllAreasLoded(context));
            db.deleteAllRows("locations");
            db.deleteAllRows("temp_locations");
            int count1 = db.numberOfRows("locations");
            Log.e("count11111111", "" + count1);
        }

        int count = db.numberOfRows("locations");
        searchList.setOnItemClickListener(listener);
        db.close();

        Log.e("isallarealoaded", "" + UserDetails.isAllAreasLoded(context));
        Log.e("count", "" + count);

        // Only the empty-table case opens the dialog and starts loading; Locations.onPostExecute
        // dismisses this dialog once the last page arrives or the load fails.
        if (count == 0) {

            progressDialog = ProgressDialog.show(this, "", "Give us a moment,this is one time process.");
            progressDialog.setCancelable(false);

            //fetch and load locations in db for first time
            loadLocations();
            startService();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        searchEdittext.requestFocus();
        // Focus is requested first and the keyboard is asked for 400 ms later, so the request
        // comes after the view has taken focus.
        searchEdittext.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(searchEdittext, 0);
            }
        }, 400);
    }

    public void startService() {

        // Schedules one RTC_WAKEUP broadcast to RecievePendingIntent at 06:00 on the following
        // day, measured from now: at 22:30 the target is tomorrow 06:00 and diff is 7.5 h =
        // 27,000,000 ms; because a day is always added, at 03:00 the target is also tomorrow's
        // 06:00, 27 h away.
        Calendar cal1 = Calendar.getInstance();
        String current_Date = "" + cal1.getTime();
        Log.e("carrent date and time", current_Date);

        Calendar cal2 = Calendar.getInstance();
        cal2.set(Calendar.HOUR_OF_DAY, 6);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 0);
        cal2.add(Calendar.DAY_OF_YEAR, 1);
        String TomorrowDate = "" + cal2.getTime();
        Log.e("tomorrow date", TomorrowDate);

        long diff = cal2.getTimeInMillis() - cal1.getTimeInMillis();
        Log.e("difference", "" + diff);

        Intent myIntent = new Intent(getApplicationContext(), RecievePendingIntent.class);

        // Request code 0 and flags 0 for the same intent yield the same PendingIntent, so a repeat
        // call replaces the earlier alarm rather than adding a second one.
        PendingIntent pend_intent = PendingIntent.getBroadcast(getApplicationContext(), 0, myIntent, 0);

        AlarmManager alramMgr = (AlarmManager) getSystemService(ALARM_SERVICE);

        alramMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + diff, pend_intent);


    }

    //filter with area if they select area from list
    public void goWithArea(int position) {

        // A position outside locations (allMumbai passes -1, and locations is null before any
        // search) makes get throw, and the catch fills the fixed all-areas defaults instead.
        try {
            com.alrofen.orderzapp.locations.ServiceLocation loc = locations.get(position);

            area = loc.getArea();
            city = loc.getCity();
            state = loc.getState();
            country = loc.getCountry();
            zip = loc.getZipcode();


            // A null coordinate keeps whatever value the static field already held; the text
            // undefined is stored as 0.
            if (loc.getLatitude() != null) {
                if (!loc.getLatitude().equalsIgnoreCase("undefined")) {
                    latitude = loc.getLatitude();
                    Log.e("latitude", loc.getLatitude());
                } else {
                    Log.e("lattitude", "0");
                    latitude = "0";
                }
            }
            if (loc.getLongitude() != null) {
                if (!loc.getLongitude().equalsIgnoreCase("undefined")) {
                    longitude = loc.getLongitude();
                    Log.e("longitude", loc.getLongitude());
                } else {
                    Log.e("longitude", "0");
                    longitude = "0";
                }
            }
        } catch (Exception e) {
            area = "All";
            city = "Mumbai";
            state = "Maharashtra";
            country = "India";
            zip = "";
            latitude = "0";
            longitude = "0";
        }

        setLocationInSP();

        // Analytics failures from missing metadata or permissions are only logged, so the area
        // change still completes.
        try {
            //setting location in clevertap
            CleverTapAPI cleverTapAPI = CleverTapAPI.getInstance(AreaActivity.this);
            HashMap<String, Object> areaChanged = new HashMap<>();
            areaChanged.put("city", city);
            areaChanged.put("area", area);
            cleverTapAPI.event.push("Area changed", areaChanged);
        } catch (CleverTapMetaDataNotFoundException e) {
            e.printStackTrace();
        } catch (CleverTapPermissionsNotSatisfied e) {
            e.printStackTrace();
        }


        // callFor null (first launch) or throughlink rebuilds HomeActivity as a new task, clearing
        // this one. Any other callFor with no from finishes with RESULT_OK and sets
        // HomeActivity.areaChanged for the caller. With from equal to searchActivity HomeActivity
        // is rebuilt; any other from value leaves this screen open.
        if (callFor == null) {
            Log.e("first call", "first call");
            Data.data = null;
            Intent mainIntent = new Intent(getApplicationContext(), HomeActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
        } else if (callFor.equalsIgnoreCase("throughlink")) {
            Log.e("throughlink", "throughlink");
            Data.data = null;
            Intent mainIntent = new Intent(getApplicationContext(), HomeActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
        } else if (!callFor.equalsIgnoreCase("throughlink") && from == null) {
            Data.data = null;
            Log.e("area chnged", "area");
            HomeActivity.areaChanged = true;
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            finish();
        } else if (from.equalsIgnoreCase("searchActivity")) {
            Log.e("from search call", "from serach");
            Data.data = null;
            Intent mainIntent = new Intent(getApplicationContext(), HomeActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
        }
    }


    //storing location in share prefrences
    public void setLocationInSP() {
        UserDetails.setState(getApplicationContext(), state);
        UserDetails.setCity(getApplicationContext(), city);
        UserDetails.setArea(getApplicationContext(), area);
        UserDetails.setLatitude(getApplicationContext(), latitude);
        UserDetails.setLongitude(getApplicationContext(), longitude);
    }

    //on item click
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            goWithArea(position);
        }
    };

    //text watcher
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // A fresh Timer is made on every edit because a cancelled Timer cannot schedule again;
        // cancelling the old one drops a search that has not started yet.
        private Timer timer = new Timer();
        // With a delay of 0 each edit's search is queued at once, so only a search still waiting
        // on the old timer thread is dropped.
        private final long DELAY = 0;

        @Override
        public void afterTextChanged(Editable s) {
            final String str = s.toString().trim();

            try {
                timer.cancel();
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {

                                // The TimerTask runs on the timer's own thread, so the view
                                // updates are posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The text was trimmed, so whitespace-only input counts as
                                        // empty and restores the default screen.
                                        if (str.length() != 0)
                                            loadList(str);
                                        else
                                            showDefaultScreen();
                                    }
                                });
                            }
                        },
                        DELAY
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    //load data after filtring
    public void loadList(String str) {

        DbHelper db = new DbHelper(getApplicationContext());
        // Replaces the list that click positions refer to, so a new search always comes with a new
        // adapter below.
        locations = db.getMatchingLocations(str);
        db.close();

        if (locations.size() == 0)
            showOopsScreen();
        else {
            // ArrayAdapter fills each loc_row with the ServiceLocation's toString text.
            ArrayAdapter<com.alrofen.orderzapp.locations.ServiceLocation> arrayAdapter = new ArrayAdapter<com.alrofen.orderzapp.locations.ServiceLocation>(getApplicationContext(), R.layout.loc_row, locations);
            searchList.setAdapter(arrayAdapter);
            showResultScreen();
        }
    }

    //get location for all mumbai
    public void allMumbai(View view) {
        // Relies on the catch in goWithArea: the -1 index selects the default location.
        goWithArea(-1);
    }

    //show default containtiner
    public void showDefaultScreen() {
        // Each show method sets all four containers so only one of them is visible; the loading
        // container and filterContainer are never shown from here.
        defaultContainer.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        oops_container.setVisibility(View.GONE);
        searchList.setVisibility(View.GONE);
    }

    //show the result
    public void showResultScreen() {
        defaultContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.GONE);
        oops_container.setVisibility(View.GONE);
        searchList.setVisibility(View.VISIBLE);
    }

    //show the no-result container
    public void showOopsScreen() {
        defaultContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.GONE);
        searchList.setVisibility(View.GONE);
        oops_container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // With no callFor this is the root screen: relaunching itself with NEW_TASK and CLEAR_TASK
        // removes the task's other activities, and the EXIT extra makes the new instance finish in
        // onCreate, so back leaves the app. callFor area returns RESULT_CANCELED to the caller;
        // any other value uses the default back behaviour.
        if (callFor == null) {
            Intent backIntent = new Intent(getApplicationContext(), AreaActivity.class);
            backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            backIntent.putExtra("EXIT", "yes");
            startActivity(backIntent);
        } else {
            if (callFor.equals("area")) {
                Intent returnIntent = new Intent();
                setResult(RESULT_CANCELED, returnIntent);
                finish();
            } else {
                super.onBackPressed();
            }
        }


    }

    ///////////////////////////////////////////////////////////////////////////////////

    //save location in local database
    public void saveLocationInDb(LocationResult result) {
        // Called from doInBackground, so the insert runs off the UI thread; an empty page writes
        // nothing, and failures are only logged.
        try {
            if (result.getResult().size() > 0) {
                DbHelper db = new DbHelper(getApplicationContext());
                db.insertLocations(result.getResult());
                db.close();
            }
        } catch (Exception e) {
            Log.e("Error:Saving Locations", "" + e);
        }
    }

    //web call for fetching locations
    public void loadLocations() {

        Log.e("come into load location", "load location");

        // The first call moves PAGE_NO from -1 to 0; each full page triggers the next call from
        // onPostExecute, so pages are fetched one after another, never in parallel.
        PAGE_NO++;
        Locations location = new Locations();
        // From Honeycomb on, plain execute runs tasks serially, so the thread pool executor is
        // requested explicitly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            location.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            location.execute();
        }
    }

    //inner class for api call
    public class Locations extends AsyncTask {

        /**
         * Holds success or error for onPostExecute, which checks this field rather than the value
         * returned by doInBackground.
         */
        String connectedOrNot;
        com.alrofen.orderzapp.locations.LocationResult result = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Log.e("call location", "location async");
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                // connectedOrNot is set to success before the request, so a request or parse that
                // throws still reads as success with result left null, which onPostExecute reports
                // as the server not responding.
                if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {
                    connectedOrNot = "success";

                    //get data from server
                    Log.e("api", "/api/v3/getallservicelocations?size=" + SIZE + "&pageno=" + PAGE_NO);
                    String resultString = ServerConnection.executeGet(context, "/api/v3/getallservicelocations?size=" + SIZE + "&pageno=" + PAGE_NO);
                    Log.e("resultString", resultString);
                    result = new Gson().fromJson(resultString, com.alrofen.orderzapp.locations.LocationResult.class);
                    Log.e("result of area", new Gson().toJson(result));
                    saveLocationInDb(result);

                } else {
                    connectedOrNot = "error";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(Object o) {

            try {
                if (connectedOrNot.equals("success")) {
                    if (result != null) {

                        // A full page of 200 means more may follow, so the next page is requested
                        // and the one-day flag stays no. Fewer rows marks loading done: 450
                        // locations arrive as 200, 200, 50, and exactly 400 ends on an empty page
                        // 2.
                        if (result.getResult().size() == SIZE) {
                            loadLocations();
                            UserDetails.setAllAreaLoadedForOneDay(context, "no");
                        } else {
                            UserDetails.setAllAreasLoaded(context, "yes");
                            UserDetails.setAllAreaLoadedForOneDay(context, "yes");
                            UserDetails.setAllAreaLoadedForOneDay(context, "yes");
                            Log.e("all atrea loaded", "" + UserDetails.isAllAreasLoded(context));

                            Log.e("area loaded", "dismiss");

                            progressDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Server is not responding", Toast.LENGTH_LONG).show();

                        progressDialog.dismiss();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


////////////////////////////////////////////////////////////

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow follows the same routing as the back button; every item is
        // reported as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }
}
