/*
 * Runs the launch screen: it counts app visits, signs a validated user back in, checks the
 * installed version against the server, then resolves a location and loads home data before moving
 * on. The location is held in AreaActivity's static fields. fromSP fills them from UserDetails,
 * getAddress fills them from a device fix, and onPause writes them back. fromSP, getAddress,
 * BasicData and notFromSP hand off to one another until an activity is started: home, login, area
 * selection or the user manual. The async tasks and location callbacks deliver their results on
 * the UI thread, where the shared flags are read and written.
 */
package com.alrofen.orderzapp.MainApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alrofen.orderzapp.HomeResult.Beans.HomeResult;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Referral.Beans.ReferalInfo;
import com.alrofen.orderzapp.Utility.CheckConnection;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.data.Data;
import com.alrofen.orderzapp.profile.UserDetails;
import com.alrofen.orderzapp.profile.UserResponse;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity
{

    /**
     * Assigned only in getlocationFromGps, so it stays null until the location path has run once.
     */
    LocationManager locationManager;
    /**
     * Created lazily by BasicData and kept for the life of this activity instance, so GCM
     * registration happens at most once per instance.
     */
    GoogleCloudMessaging gcm1;
    Context context;
    /**
     * Latest fix delivered by locationListner; getAddress reverse-geocodes it.
     */
    Location location;

    /**
     * getOut is true while a first location fix is still awaited; the first fix, getAddress or the
     * 6-second timeout clears it. fromGPS records whether the current location came from a fresh
     * fix, and notFromSP reads it. The timeout checks backPressed.
     */
    boolean getOut = true, fromGPS = false, backPressed = false;
    ImageView image1, image2;
    /**
     * Passed to GoogleCloudMessaging.register in BasicData to obtain the gcmid query value.
     */
    String SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Public and static, so it survives across instances; onCreate resets it to false, and
     * onResume and goToHome branch on it.
     */
    public static boolean skipped = false;
    /**
     * Running count of launches, read from and written back to UserDetails.
     */
    int userAppVisit;
    ReferalInfo referaldata;

    /**
     * ismanualVisited is set by notFromSP. isnewupdateavailable is set when the user declines an
     * optional update. doUpdate is set by every handled version-check outcome; once it is true,
     * each onResume runs the version check again.
     */
    boolean ismanualVisited = false, isnewupdateavailable = false, doUpdate = false;


    /**
     * Sets up the splash views, then starts exactly one network task: LoginAsync for a validated
     * mobile user, or the version check otherwise. LoginAsync starts the version check itself once
     * sign-in succeeds.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;

        skipped = false;

        image1 = (ImageView) findViewById(R.id.image0);
        image2 = (ImageView) findViewById(R.id.image1);
        ProgressBar pb = (ProgressBar) findViewById(R.id.splash_progress);
        // Tints the indeterminate spinner white; SRC_IN keeps the drawable's shape and replaces
        // its colour.
        pb.getIndeterminateDrawable().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        // LocationActivity only needs the location path that onResume starts.
        if (this instanceof LocationActivity) return;

        // Read, add one, write back. A stored count of 4 becomes 5 on this launch.
        userAppVisit = UserDetails.getUserAppVisit(context);
        userAppVisit += 1;
        UserDetails.setUserAppVisit(context, userAppVisit);

        Log.e("app visit", "" + UserDetails.getUserAppVisit(context));
        // A validated user is marked as having seen the referral step before sign-in is attempted.
        if (UserDetails.isMobileValidated(context)) {
            UserDetails.setReferalVisited(context, "yes");
            // executeOnExecutor exists from API 11; the thread-pool executor there lets the task
            // run alongside other AsyncTasks instead of queuing behind them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new LoginAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else new LoginAsync().execute();

        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new checkofupdatedAppAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else new checkofupdatedAppAsync().execute();

        }
        Log.e("111111", "" + UserDetails.isReferGuestFriendInstall(context));


    }


    /**
     * Asks both the network and GPS providers for updates, with a minimum of 2000 ms and 2 metres
     * between them, and starts a 6-second fallback. If no fix has arrived by then, notFromSP
     * decides the next screen.
     */
    public void getlocationFromGps()
    {

        // Failures to register, such as a missing provider or a denied permission, are swallowed,
        // so the timeout below becomes the only way forward.
        try {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 2, locationListner);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 2, locationListner);
        } catch (Exception e) {

        }
        // Fall back after 6 seconds if no location fix has arrived
        Thread myThread = new Thread()
        {
            @Override
            public void run()
            {

                try {
                    // wait is called on the thread's own monitor, which nothing notifies, so it
                    // acts as a 6000 ms sleep that can be interrupted.
                    synchronized (this) {
                        wait(6000);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Clearing getOut on the UI thread makes the listener ignore any
                                // fix that arrives after the timeout, so the two paths cannot both
                                // continue.
                                getOut = false;
                                if (!backPressed && !fromGPS)
                                    notFromSP();
                            }
                        });

                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        myThread.start();

    }

    /**
     * Restarts the logo animation on every resume, then chooses the next step from the update and
     * skip flags.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startAnimation();

        Log.e("isnewupdateavailable", "" + isnewupdateavailable);
        Log.e("isforcefullyUpdate", "" + doUpdate);
        // Every branch except a skipped visit ends in fromSP, so the stored location is reloaded
        // and home data is fetched once on each resume.
        if (isnewupdateavailable) {
            Log.e("new Update avialable", "");
        }
        // Returning from the Play Store, or any resume after an earlier check, runs the version
        // check again, so a still-outdated install sees the dialog again.
        if (doUpdate) {
            Log.e("do update", "update");
            new checkofupdatedAppAsync().execute();
        }

        Log.e("skipped", "" + skipped);
        // On a skipped visit, existing location fields lead straight to goToHome; otherwise
        // notFromSP picks the screen.
        if (skipped) {
            if (isLocationAvail())
                goToHome();
            else
                notFromSP();
        }
        else if (!skipped && isnewupdateavailable) {
            fromSP();
        }
        else {
            Log.e("enter into this", "else skip");
            fromSP();
        }

    }


    /**
     * Routes to the next screen once home data is loaded. Users who have not viewed the tutorial
     * go to UserManual. Skipped visits go straight to HomeActivity. Otherwise, users with no
     * stored login method go to LoginActivity and the rest go to HomeActivity.
     */
    public void goToHome() {
        if (UserDetails.isTutorialViewed(context)) {
            if (!skipped) {
                if (UserDetails.isTutorialViewed(context)) {
                    Log.e("loginwith",""+UserDetails.getLoginWith(getApplicationContext()));
                    if (UserDetails.getLoginWith(getApplicationContext()).equals("")) {
                        Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(loginIntent);
                        Log.e("goToHome", "login1");
                    }
                    else {
                        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                        // NEW_TASK together with CLEAR_TASK replaces the whole task with
                        // HomeActivity, so Back from home cannot return to the splash.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                    }
                }

            }
            else {


                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
        else {
            Intent usermanual = new Intent(getApplicationContext(), UserManual.class);
            startActivity(usermanual);
            Log.e("goToHomel", "manual");

        }

    }


    /**
     * Empty on purpose: Back does nothing while the splash is deciding where to go.
     */
    @Override
    public void onBackPressed() {
    }


    /**
     * Saves the current static location fields to UserDetails, so the next fromSP call can reuse
     * them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        UserDetails.setState(getApplicationContext(), AreaActivity.state);
        UserDetails.setCity(getApplicationContext(), AreaActivity.city);
        UserDetails.setArea(getApplicationContext(), AreaActivity.area);

        UserDetails.setLatitude(getApplicationContext(), AreaActivity.latitude);
        UserDetails.setLongitude(getApplicationContext(), AreaActivity.longitude);
        // removeUpdates is guarded because locationManager is null when getlocationFromGps never
        // ran, and the exception is only printed.
        try {
            locationManager.removeUpdates(locationListner);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the saved location into AreaActivity's static fields. If both city and area are
     * present, home data is fetched; otherwise a live fix is requested.
     */
    public void fromSP() {
        AreaActivity.city = UserDetails.getCity(getApplicationContext());
        AreaActivity.state = UserDetails.getState(getApplicationContext());
        AreaActivity.area = UserDetails.getArea(getApplicationContext());

        AreaActivity.latitude = UserDetails.getLatitude(getApplicationContext());
        AreaActivity.longitude = UserDetails.getLongitude(getApplicationContext());

        if (isLocationAvail())
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new BasicData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else new BasicData().execute();
        }
        else getlocationFromGps();
    }

    /**
     * Chooses the next screen when no home data is available or no fix arrived. A fresh fix leads
     * to HomeActivity. A non-skipped visit goes to LoginActivity when no login method is stored
     * and to AreaActivity for manual area choice otherwise. An unviewed tutorial sends the user to
     * UserManual.
     */
    public void notFromSP() {
        Log.e("istutorialviewed", "" + UserDetails.isTutorialViewed(context));
        if (UserDetails.isTutorialViewed(context))
        {
            ismanualVisited = false;

            Log.e("gps location", "location");
            // fromGPS is true here only when getAddress reached BasicData from a fix.
            if (fromGPS)
            {
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            else
            {
                // Clears any held home result, so later readers of Data.data see none.
                Data.data = null;
                // A skipped visit with no fix starts no activity from this branch.
                if (!skipped)
                {
                    if (UserDetails.getLoginWith(getApplicationContext()).equals(""))
                    {
                        Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(loginIntent);
                        Log.e("not from sp", "login1");
                    }
                    else
                    {
                        Intent areaIntent = new Intent(getApplicationContext(), AreaActivity.class);
                        startActivity(areaIntent);
                    }
                }

            }
        }
        else
        {
            ismanualVisited = true;
            Intent usermanual = new Intent(getApplicationContext(), UserManual.class);
            startActivity(usermanual);
            Log.e("goto user manual", "manual");
        }
    }

    /**
     * Stops location updates, reverse-geocodes the fix to one address and fills the static
     * location fields from it. It then fetches home data, or falls back to fromSP when no usable
     * city and area result.
     */
    public void getAddress()
    {
        try {
            locationManager.removeUpdates(locationListner);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cleared again here because getAddress can also be reached directly, and the fallback
        // timer must not act after this point.
        getOut = false;
        Geocoder gcd;
        try {
            gcd = new Geocoder(getApplicationContext(), Locale.getDefault());
            // A maxResults of 1 returns at most one address. Geocoder I/O failures and a null
            // location end in the catch block below.
            List<Address> addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses.size() > 0)
            {

                Log.e("country", addresses.get(0).getCountryName());
                Log.e("state", addresses.get(0).getAdminArea());
                Log.e("country code", addresses.get(0).getCountryCode());


                // Only an address whose country is India and whose admin area is Maharashtra is
                // copied field by field; the comparison ignores case.
                if (addresses.get(0).getCountryName().equalsIgnoreCase("India") && addresses.get(0).getAdminArea().equalsIgnoreCase("Maharashtra")) {
                    Log.e("maharastra", "india");
                    AreaActivity.city = addresses.get(0).getLocality();
                    AreaActivity.country = addresses.get(0).getCountryName();
                    Log.e("country", AreaActivity.country);
                    Log.e("state", "" + addresses.get(0).getAdminArea());
                    AreaActivity.zip = addresses.get(0).getPostalCode();
                    AreaActivity.latitude = location.getLatitude() + "";
                    AreaActivity.longitude = location.getLongitude() + "";

                    AreaActivity.state = addresses.get(0).getAdminArea();
                    AreaActivity.area = addresses.get(0).getSubLocality();

                } else {
                    // Outside the served region: use the default location
                    Log.e("from gps", "not india or maharashtra");
                    AreaActivity.area = "All";
                    AreaActivity.city = "Mumbai";
                    AreaActivity.state = "Maharashtra";
                    AreaActivity.country = "India";
                    AreaActivity.zip = "";
                    // The coordinates are the string "0", which is not empty; isLocationAvail
                    // checks only city and area, so this default still counts as available.
                    AreaActivity.latitude = "0";
                    AreaActivity.longitude = "0";
                }
                // Locality or sub-locality can be null, and isLocationAvail then returns false, so
                // the flow falls back to the saved values.
                if (isLocationAvail())
                {
                    fromGPS = true;
                    new BasicData().execute();
                }
                else
                {
                    fromGPS = false;
                    fromSP();
                }
            }
            else
            {
                fromGPS = false;
                fromSP();
            }
        } catch (Exception e) {
            // Any exception, including a null first address field, falls back to the saved
            // location with fromGPS cleared.
            fromGPS = false;
            fromSP();
        }

    }


    /**
     * True only when AreaActivity.city and AreaActivity.area are both non-null and non-empty. A
     * null field throws, the exception is caught, and the result is false.
     */
    public boolean isLocationAvail() {
        boolean x = false;
        try {
            if (!AreaActivity.city.isEmpty() && !AreaActivity.area.isEmpty()) {
                x = true;
            }
        } catch (Exception e) {
            x = false;
        }
        return x;
    }

    /**
     * Shows one of the two logos based on the parity of the day of the year. Day 45 is odd, so
     * image1 animates and image2 is hidden; day 46 shows image2.
     */
    public void startAnimation() {
        int n = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (n % 2 == 0) {
            image1.setVisibility(View.GONE);
            animate(image2);
        } else {
            image2.setVisibility(View.GONE);
            animate(image1);
        }
    }

    /**
     * Plays anim1 and anim2 in turn, each end callback starting the other, so the image keeps
     * animating until the activity stops drawing it.
     */
    private void animate(final ImageView image) {
        final Animation anim1, anim2;
        anim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim1);
        anim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim2);
        image.startAnimation(anim1);
        // The listener is attached in the same UI-thread pass that started anim1, before any frame
        // can end it, so the first end callback is never missed.
        anim1.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation a) {

            }

            public void onAnimationRepeat(Animation a) {

            }

            public void onAnimationEnd(Animation a) {
                image.startAnimation(anim2);
            }
        });

        anim2.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation a) {

            }

            public void onAnimationRepeat(Animation a) {

            }

            public void onAnimationEnd(Animation a) {
                image.startAnimation(anim1);
            }
        });
    }


    /**
     * Both providers share this listener, so only the first fix from either one proceeds.
     */
    private LocationListener locationListner = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            SplashActivity.this.location = location;
            // getOut makes this a one-shot hand-off: later fixes, or fixes that arrive after the
            // timeout, only update the location field.
            if (getOut)
            {
                getOut = false;
                fromGPS = true;
                getAddress();
            }

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

    };

    /**
     * Sends the installed versionCode to the server and acts on the reply message: an optional
     * update dialog, a forced update dialog, or a direct continue to fromSP when the version is
     * current.
     */
    public class checkofupdatedAppAsync extends AsyncTask<String, Integer, String> {

        String connectedOrNot = "", resultofversioncode;

        int verCode;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * connectedOrNot becomes "success" only when a connection exists; a failure while reading
         * the package info or during the request turns it back to "error".
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                CheckConnection cd = new CheckConnection(getApplicationContext());
                if (cd.isConnectingToInternet()) {

                    connectedOrNot = "success";
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    verCode = pInfo.versionCode;
                    Log.e("versionCode", verCode + "");

                    // The version code forms the last path segment; version 12 requests
                    // /api/apk/version/12.
                    resultofversioncode = ServerConnection.executeGet(context, "/api/apk/version/" + verCode);
                    Log.e("resultofversioncode", resultofversioncode);
                } else {
                    connectedOrNot = "error";
                }
            } catch (Exception e) {
                e.printStackTrace();
                connectedOrNot = "error";
            }
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);

            // With no connection, or an error, the splash stays on screen with no further step
            // from this task.
            if (result.equalsIgnoreCase("success"))
            {
                try {
                    JSONObject jsonRootObject = new JSONObject(resultofversioncode);
                    String code = jsonRootObject.optString("code").toString();
                    String message = jsonRootObject.optString("message").toString();
                    Log.e("message", "" + message);
                    Log.e("code", "" + code);
                    // A reply whose code is not "success", or whose message matches none of the
                    // three branches, leads to no further step.
                    if (code.equalsIgnoreCase("success"))
                    {
                        Log.e("callfrom login", "CheckForFirstTimeAppInstallAsync");

                        if (message.equalsIgnoreCase("NewUpdateAvailable"))
                        {
                            // Optional update: "Update" opens the Play Store listing, and "Not
                            // Now" records the choice and continues with the saved location. The
                            // dialog cannot be cancelled, so one of the two buttons must be
                            // chosen.
                            new AlertDialog.Builder(context)
                                    .setTitle("Update")
                                    .setMessage("Update is available, update now?")
                                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, int which)
                                        {




                                            try {
                                                dialog.dismiss();
                                                // Set before the store opens, so returning to this
                                                // activity makes onResume run the version check
                                                // again.
                                                doUpdate = true;
                                                Intent viewIntent =
                                                        new Intent("android.intent.action.VIEW",
                                                                Uri.parse("https://play.google.com/store/apps/details?id=com.alrofen.orderzapp.prod"));
                                                startActivity(viewIntent);

                                            } catch (Exception e) {
                                                Toast.makeText(SplashActivity.this.getApplicationContext(), "Unable to Connect Try Again...",
                                                        Toast.LENGTH_LONG).show();
                                                e.printStackTrace();
                                            }
                                        }
                                    })


                                    .setNegativeButton("Not Now", new DialogInterface.OnClickListener() {


                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();
                                            isnewupdateavailable = true;
                                            fromSP();

                                        }
                                    })
                                    .setCancelable(false)
                                    .show();

                        }
                        else if (message.equalsIgnoreCase("ForcefullyUpdate"))
                        {
                            // Forced update: "Update Now" opens the store listing, and "Exit"
                            // sends the user to the launcher. Neither button continues into the
                            // app.
                            new AlertDialog.Builder(context)
                                    .setTitle("Update")
                                    .setMessage("Update is available, update now?")
                                    .setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, int which)
                                        {


                                            try {
                                                dialog.dismiss();
                                                Intent viewIntent =
                                                        new Intent("android.intent.action.VIEW",
                                                                Uri.parse("https://play.google.com/store/apps/details?id=com.alrofen.orderzapp.prod"));
                                                startActivity(viewIntent);
                                                doUpdate = true;
                                            } catch (Exception e) {
                                                Toast.makeText(SplashActivity.this.getApplicationContext(), "Unable to Connect Try Again...",
                                                        Toast.LENGTH_LONG).show();
                                                e.printStackTrace();
                                            }
                                        }
                                    })


                                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {


                                        public void onClick(DialogInterface dialog, int which) {

                                            doUpdate = true;
                                            dialog.dismiss();

                                            // ACTION_MAIN with CATEGORY_HOME shows the device home
                                            // screen; this activity is left in the background, not
                                            // finished.
                                            Intent intent = new Intent(Intent.ACTION_MAIN);
                                            intent.addCategory(Intent.CATEGORY_HOME);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();

                        }
                        else if (message.equalsIgnoreCase("Your apk version is uptodate, you can use it"))
                        {
                            // Up to date: continue with the saved location. Setting doUpdate makes
                            // later resumes check again.
                            doUpdate = true;
                            fromSP();
                        }
                    }
                } catch (JSONException e1) {
                    // A reply that is not valid JSON is only printed, and the flow stops here.
                    e1.printStackTrace();
                }

            }
        }
    }


    /**
     * Signs the validated user in using their mobile number and the device ANDROID_ID, stores the
     * returned gift count, then starts the version check.
     */
    public class LoginAsync extends AsyncTask<String, Integer, String> {
        String response;
        ProgressDialog progressDlg;
        UserResponse userResponse;
        String connectedOrNot = "";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                CheckConnection cd = new CheckConnection(getApplicationContext());
                if (cd.isConnectingToInternet())
                {
                    connectedOrNot = "success";
                    String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

                    String code = UserDetails.getCountryCode(context);
                    // A stored mobile number with no country code gets "91" saved as its code, so
                    // the mobileno sent is "91" followed by the number.
                    if (!UserDetails.getMobileNo(getApplicationContext()).equalsIgnoreCase("") && (code.equalsIgnoreCase("")))
                        UserDetails.setCountryCode(context, "91");

                    code = UserDetails.getCountryCode(context);
                    // The JSON body is built by string concatenation; code and number are joined
                    // with no separator.
                    String signInData = "{\"mobileno\":\"" + code + UserDetails.getMobileNo(getApplicationContext()) +
                            "\",\"deviceid\":\"" + android_id + "\"}";
                    response = ServerConnection.executePost1(context, signInData, "/api/v3/user/signin");

                    Gson gson = new Gson();
                    // Gson maps the raw reply onto UserResponse. If the request or parsing throws,
                    // the exception is swallowed and userResponse stays null.
                    userResponse = gson.fromJson(response, UserResponse.class); // response to java class object
                } else {
                    connectedOrNot = "error";
                }
            } catch (Exception e) {

            }
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(final String result) {
            // With no connection or no parsed reply, nothing follows: the version check, and with
            // it fromSP, is not started from here.
            if (result.equalsIgnoreCase("success")) {
                if (userResponse != null) {
                    if (userResponse.getCode().equalsIgnoreCase("success"))
                    {
                        UserDetails.setGiftCount(context,userResponse.getUser().getGiftcount());
                        // The version check starts only after a successful sign-in, so an
                        // unsuccessful reply stops the chain at the toast below.
                        new checkofupdatedAppAsync().execute();
                    } else {
                        Toast.makeText(getApplicationContext(), userResponse.getMessage(), Toast.LENGTH_LONG).show();

                    }
                }
            }
        }

    }

    /**
     * Fetches home data for the current static location fields and stores it in Data.data,
     * registering for GCM first if this activity has no instance yet.
     */
    public class BasicData extends AsyncTask<String, Integer, String> {
        String connectedOrNot;
        String regid = "", device_id = "";

        @Override
        protected String doInBackground(String... params) {
            try {
                CheckConnection cd = new CheckConnection(getApplicationContext());
                if (cd.isConnectingToInternet())
                {
                    connectedOrNot = "success";
                    // If GCM registration throws an IOException, regid stays empty and is sent as
                    // an empty gcmid.
                    if (gcm1 == null) {
                        gcm1 = GoogleCloudMessaging.getInstance(context);
                        try {
                            regid = gcm1.register(SENDER_ID);
                            Log.e("regid", gcm1.register(SENDER_ID));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    device_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    String result = "";
                    // City and area are URL-encoded, so "Navi Mumbai" is sent as "Navi+Mumbai".
                    // Latitude, longitude, device ID and gcmid are appended unencoded.
                    result = ServerConnection.executeGet(context, "/api/v4/getproviderbycategory?" +
                            "city=" + URLEncoder.encode(AreaActivity.city, "UTF-8") + "&pageno=0&area=" + URLEncoder.encode(AreaActivity.area, "UTF-8") + "&latitude=" + AreaActivity.latitude
                            + "&longitude=" + AreaActivity.longitude + "&deviceid=" + device_id + "&gcmid=" + regid);


                    // Gson turns the reply into HomeResult. Any exception here or above is only
                    // printed, so Data.data keeps whatever value it held before.
                    Data.data = new Gson().fromJson(result, HomeResult.class);
                    Data.setFirstLoad();
                    Log.e("data", new Gson().toJson(Data.data));
                }
                else {
                    connectedOrNot = "error";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Home opens only when a home result is held. Otherwise the missing result is logged
            // and the splash goes on as without a stored location.
            if (Data.data != null)
                goToHome();
            else {
                Log.e("data", "is not comming");
                notFromSP();
            }

        }
    }
}
