/*
 * Collects one or more friends' names, mobile numbers and emails and posts them to the referral
 * endpoint, after signing the user in and fetching a referral link in the background. onCreate
 * adds the first entry row and, when the stored mobile number is validated, starts LoginAsync,
 * whose success starts getReferralURLAsync to store the link in ReferralURL. The add button
 * inflates further rows, and each row's three fields are appended at the same index of three
 * parallel lists. referFrinds runs setFriendDetails, which validates the rows on the UI thread,
 * fills sendReferalDetails and then starts sendReferralDataAsync, whose background step serializes
 * that field and posts it.
 */
package com.alrofen.orderzapp.MainApp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Referral.Beans.FriendList;
import com.alrofen.orderzapp.Referral.Beans.ReferFriendByOZResponse;
import com.alrofen.orderzapp.Referral.Beans.ReferedList;
import com.alrofen.orderzapp.Referral.Beans.ReferralResponse;
import com.alrofen.orderzapp.Referral.Beans.SendReferalDetails;
import com.alrofen.orderzapp.Utility.CheckConnection;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.profile.UserDetails;
import com.alrofen.orderzapp.profile.UserResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class ReferralActivity extends BaseActivity {

    Context context;
    ScrollView referralScrollViewID;
    /**
     * Built fresh by setFriendDetails on the UI thread, and only after that read by
     * sendReferralData on the background thread of sendReferralDataAsync.
     */
    SendReferalDetails sendReferalDetails;
    RelativeLayout referralActivityid;
    /**
     * Index of the newest entry row. 0 is the row built in onCreate, and each tap of the add
     * button increments it before building a row, so it stays equal to the list size minus one.
     */
    int layoutno = 0;
    Button addmorefriend;
    /**
     * Parallel lists: entry j of each list is the name, mobile or email field of the same row, and
     * setFriendDetails reads all three by that shared index.
     */
    List<EditText> allEdsofname = new ArrayList<EditText>();
    List<EditText> allEdsofmobno = new ArrayList<EditText>();
    List<EditText> allEdsofemailid = new ArrayList<EditText>();
    ReferralResponse referralResponse;
    /**
     * Set by getReferralURLAsync from the server reply; it stays null if that request fails or
     * never runs.
     */
    String ReferralURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral);
        context = this;
        addmorefriend = (Button) findViewById(R.id.addmorefriend);
        referralScrollViewID = (ScrollView) findViewById(R.id.referralScrollViewID);
        referralActivityid = (RelativeLayout) findViewById(R.id.referralActivityid);
        final LinearLayout referalUserDetailContainer = (LinearLayout) findViewById(R.id.referalUserDetailContainer);
        // The first row is inflated with no parent and joins the screen only at the addView call
        // below, after its ids are set and its fields are registered.
        final View view_to_add = getLayoutInflater().inflate(R.layout.refereduserdetails, null);
        LinearLayout llreferalDetailContainer = (LinearLayout) view_to_add.findViewById(R.id.llreferalDetailContainer);
        final EditText nameofreferal = (EditText) view_to_add.findViewById(R.id.nameofreferal);
        EditText mobnoofreferral = (EditText) view_to_add.findViewById(R.id.mobnoofreferral);
        EditText emailofreferral = (EditText) view_to_add.findViewById(R.id.emailofreferral);
        TextView referaltitle = (TextView) findViewById(R.id.referaltitle);

        // Sign-in and the referral-link request run only for a user whose mobile number is
        // validated; otherwise the entry rows are still built but ReferralURL stays null.
        if (UserDetails.isMobileValidated(getApplicationContext())) {
            LoginAsync task = new LoginAsync("referral");
            // On Honeycomb and later the task runs on the thread pool, so it is not queued behind
            // other AsyncTasks on the default serial executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }

        }

        // The container and the three fields of a row each get their own view id from the row
        // index, so their saved state stays apart. Values are read through the lists, never by id.
        llreferalDetailContainer.setId(layoutno * 4);
        nameofreferal.setId(layoutno * 4 + 1);
        mobnoofreferral.setId(layoutno * 4 + 2);
        emailofreferral.setId(layoutno * 4 + 3);
        allEdsofname.add(nameofreferal);
        allEdsofmobno.add(mobnoofreferral);
        allEdsofemailid.add(emailofreferral);

        referalUserDetailContainer.addView(view_to_add);
        // The bold font is loaded once here and reused by the click handler for each added row's
        // title; the first row's title keeps the layout's font.
        final Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/arialbold.ttf");
        referaltitle.setTypeface(custom_font);
        addmorefriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Incrementing first gives the new row its index. The first tap yields row 1 with
                // ids 4, 5, 6 and 7, and the second yields row 2 with ids 8 to 11, following the
                // same scheme as row 0.
                layoutno = layoutno + 1;

                final View to_add = getLayoutInflater().inflate(R.layout.refereduserdetails, null);
                TextView friendtitle = (TextView) to_add.findViewById(R.id.friendtitle);
                friendtitle.setTypeface(custom_font);
                LinearLayout llreferalDetailContainer = (LinearLayout) to_add.findViewById(R.id.llreferalDetailContainer);
                EditText nameofreferal = (EditText) to_add.findViewById(R.id.nameofreferal);
                EditText mobnoofreferral = (EditText) to_add.findViewById(R.id.mobnoofreferral);
                EditText emailofreferral = (EditText) to_add.findViewById(R.id.emailofreferral);

                nameofreferal.setId(layoutno * 4 + 1);
                mobnoofreferral.setId(layoutno * 4 + 2);
                emailofreferral.setId(layoutno * 4 + 3);
                llreferalDetailContainer.setId(layoutno * 4);

                allEdsofname.add(nameofreferal);
                allEdsofmobno.add(mobnoofreferral);
                allEdsofemailid.add(emailofreferral);

                // Rows are numbered for display from one, so row index 1 is titled "2nd friend",
                // index 2 "3rd friend" and index 3 "4th friend".
                int no = layoutno + 1;
                if (no == 2) {
                    friendtitle.setText(no + "nd friend");
                } else if (no == 3) {
                    friendtitle.setText(no + "rd friend");
                } else {
                    friendtitle.setText(no + "th friend");
                }
                referalUserDetailContainer.addView(to_add);
            }
        });
    }

    /**
     * Serializes sendReferalDetails and posts it to the referral endpoint, returning the server's
     * reply text. Any exception is printed and leaves the empty string, which Gson parses to null,
     * leading to the server-not-responding toast. Called only from sendReferralDataAsync's
     * background thread.
     */
    public String sendReferralData() {
        String resultReferral = "";
        try {
            GsonBuilder gBuild = new GsonBuilder();
            // HTML escaping is off, so characters such as <, > and & in names or emails go out
            // literally rather than as unicode escapes.
            Gson gson = gBuild.disableHtmlEscaping().create();
            String jsonToSendOverServer = gson.toJson(sendReferalDetails);
            resultReferral = ServerConnection.executePost1(context, jsonToSendOverServer, "/api/v3/referefriends");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultReferral;
    }

    /**
     * Validates every row and, only if all of them pass, builds the request and starts
     * sendReferralDataAsync. The first failing row shows a toast and returns, so nothing is sent
     * and the entered rows stay on screen for correction.
     */
    private void setFriendDetails() {
        sendReferalDetails = new SendReferalDetails();
        ReferedList referedList = new ReferedList();
        ArrayList<FriendList> friendListArrayList = new ArrayList<FriendList>();
        ArrayList<String> validlist = new ArrayList<>();
        ArrayList<String> emailidarr = new ArrayList<>();
        ArrayList<String> mobnoarr = new ArrayList<>();
        ArrayList<String> namesarr = new ArrayList<>();
        for (int j = 0; j < allEdsofname.size(); j++) {
            String mobno = allEdsofmobno.get(j).getText().toString();
            String emailid = allEdsofemailid.get(j).getText().toString();
            String name = allEdsofname.get(j).getText().toString();
            if (name.length() != 0 || emailid.length() != 0 || mobno.length() != 0) {
                validlist.add(name);
                emailidarr.add(emailid);
                mobnoarr.add(mobno);
                namesarr.add(name);
            }
        }
        Log.e("size of valid list", "" + validlist.size());

        for (int i = 0; i < validlist.size(); i++) {
            String name = namesarr.get(i).toString();
            String mobno = mobnoarr.get(i).toString();
            String emailid = emailidarr.get(i).toString();
            Log.e("emailid", emailid);
            Log.e("name", name);
            Log.e("mobno", mobno);
            // A row with contact details but no name is rejected before any other check.
            if (name.length() == 0 && (emailid.length() != 0 || mobno.length() != 0)) {
                Toast.makeText(context, "Please enter name", Toast.LENGTH_SHORT).show();
                return;
            }
            if (name.length() > 0) {
                // With a name, at least one of mobile or email is required. A mobile is judged
                // only by length and must be exactly 10 characters, so 9876543210 passes and
                // 919876543210 (12 characters) fails.
                if (mobno.length() == 0 && emailid.length() == 0) {
                    Toast.makeText(context, "Please enter atleast mobile number or email id", Toast.LENGTH_SHORT).show();
                    return;
                } else if (mobno.length() > 0 && emailid.length() == 0) {
                    if (mobno.length() != 10) {
                        Toast.makeText(getApplicationContext(), "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (mobno.length() == 0 && emailid.length() > 0) {
                    String emailPattern1 = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z]+";
                    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z0-9-]+\\.+[a-zA-Z]+";
                    if (!emailid.matches(emailPattern) && !emailid.matches(emailPattern1)) {
                        Toast.makeText(getApplicationContext(), "Please enter valid email address", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (mobno.length() > 0 && emailid.length() > 0) {
                    // When both are given, the email is checked before the mobile, so a row where
                    // both are wrong reports only the email.
                    Log.e("email and no not enterd", "nNOT");
                    String emailPattern1 = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z]+";
                    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z0-9-]+\\.+[a-zA-Z]+";
                    if (!emailid.matches(emailPattern) && !emailid.matches(emailPattern1)) {
                        Toast.makeText(getApplicationContext(), "Please enter valid email address", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (mobno.length() != 10) {
                        Toast.makeText(getApplicationContext(), "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            } else if (name.length() == 0 && emailid.length() == 0 && mobno.length() == 0) {
                Toast.makeText(getApplicationContext(), "valid details", Toast.LENGTH_SHORT).show();
                return;
            }
            FriendList friendList = new FriendList();
            // Every friend gets the user's stored country code rather than one entered per row.
            friendList.setCountrycode(UserDetails.getCountryCode(context));
            friendList.setFriendemail(emailid);
            friendList.setFriendmobile(mobno);
            friendList.setFriendname(name);
            friendListArrayList.add(friendList);
        }
        referedList.setFriendlist(friendListArrayList);
        sendReferalDetails.setReferredlist(referedList);
        Log.e("List", "" + new Gson().toJson(sendReferalDetails));
        // An empty list here means every row was blank. Otherwise all rows passed, and the request
        // is sent on the default serial executor.
        if (validlist.size() != 0) {
            new sendReferralDataAsync().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Please enter valid details", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Click handler for the refer action; it only delegates to setFriendDetails.
     */
    public void referFrinds(View view) {
        setFriendDetails();
    }

    public void onSkip(View view) {
        onBackPressed();
    }

    /**
     * Calls finish after the default back handling; onSkip routes here too.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Signs the user in with country code plus mobile number and the device's ANDROID_ID. On a
     * successful reply it stores the gift count and chains getReferralURLAsync; otherwise it
     * toasts the reason. doInBackground returns "success" or "error", or the initial empty string
     * if the connectivity check itself throws, which onPostExecute treats like "error".
     */
    public class LoginAsync extends AsyncTask<String, Integer, String> {
        String response;
        String calledActivity = "";
        ProgressDialog progressDlg;
        UserResponse userResponse;
        String connectedOrNot = "";

        public LoginAsync(String calledActivity) {
            this.calledActivity = calledActivity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {
                    connectedOrNot = "success";
                    String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    String code = UserDetails.getCountryCode(context);
                    if (!UserDetails.getMobileNo(getApplicationContext()).equalsIgnoreCase("")) {
                        // Only when a mobile number is stored and no country code is stored, "91"
                        // is saved as the default before the code is read again below.
                        if (code.equalsIgnoreCase("")) {
                            UserDetails.setCountryCode(context, "91");
                        }
                    }
                    code = UserDetails.getCountryCode(context);
                    // The JSON is built by string concatenation. Code "91" and mobile "9876543210"
                    // give {"mobileno":"919876543210","deviceid":...} with the ANDROID_ID as
                    // deviceid.
                    String data = "{\"mobileno\":\"" + code +
                            UserDetails.getMobileNo(getApplicationContext()) + "\"" + "," +
                            "\"deviceid\":\"" + android_id + "\"}";
                    response = ServerConnection.executePost1(context,
                            data, "/api/v3/user/signin");
                    Log.e("login response", response);
                    userResponse = new Gson().fromJson(response, UserResponse.class);

                } else {
                    connectedOrNot = "error";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String connectedOrNot) {
            if (connectedOrNot.equalsIgnoreCase("success")) {
                // userResponse stays null when the post or the parse throws after the connectivity
                // check. That case lands on the server-not-responding toast even though the result
                // is "success".
                if (userResponse != null) {
                    if (userResponse.getCode().equalsIgnoreCase("success")) {
                        UserDetails.setGiftCount(context, userResponse.getUser().getGiftcount());
                        new getReferralURLAsync().execute();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                userResponse.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Server is not responding please try again later", Toast.LENGTH_LONG).show();
                    Log.e("login response", "login");
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Posts the prepared referral list behind a progress dialog that cannot be cancelled. A reply
     * with code "success" pushes the analytics event and closes the screen; any other code shows
     * the server's message.
     */
    class sendReferralDataAsync extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;
        String connectedOrNot = "";
        ReferFriendByOZResponse referFriendByOZResponse;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(ReferralActivity.this, "Loading...",
                    "Please Wait.");
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            String resultofreferral = "";
            try {
                if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {
                    connectedOrNot = "success";
                    resultofreferral = sendReferralData();
                    referFriendByOZResponse = new Gson().fromJson(resultofreferral, ReferFriendByOZResponse.class);
                    Log.e("resultofreferral", "" + resultofreferral);

                } else {
                    connectedOrNot = "error";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String connectedOrNot) {
            try {
                // The dialog is dismissed first so it closes on every outcome, and the surrounding
                // catch prints any exception thrown by the reply's getters.
                progressDialog.dismiss();
                if (connectedOrNot.equals("success")) {
                    if (referFriendByOZResponse != null) {
                        if (referFriendByOZResponse.getCode().equalsIgnoreCase("success")) {
                            addClevrttapEvent();
                            // The toast uses the application context, so it still shows after the
                            // activity finishes.
                            finish();
                            Toast.makeText(getApplicationContext(), "You have referred friend/s successfully", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), referFriendByOZResponse.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Server is not responding please try again later", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pushes the "Referred Friend" event to CleverTap. If getInstance throws either of its checked
     * exceptions, the trace is printed and the event is skipped.
     */
    public void addClevrttapEvent() {
        CleverTapAPI cleverTap = null;
        try {
            cleverTap = CleverTapAPI.getInstance(this);
            cleverTap.event.push("Referred Friend");
        } catch (CleverTapMetaDataNotFoundException e) {
            e.printStackTrace();
        } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
            cleverTapPermissionsNotSatisfied.printStackTrace();
        }
    }


    /**
     * Fetches the referral link with a GET and stores it in ReferralURL on the UI thread. When the
     * GET or the parse fails, referralResponse stays null, and the resulting exception in
     * onPostExecute is caught, leaving ReferralURL unchanged.
     */
    public class getReferralURLAsync extends AsyncTask<String, Integer, String> {
        String connectedOrNot;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String resultURL = "";
            if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {
                connectedOrNot = "success";
                try {
                    resultURL = ServerConnection.executeGet(context, "/api/v3/getreferralurl");
                    Log.e("URL", "" + resultURL);
                    referralResponse = new Gson().fromJson(resultURL, ReferralResponse.class);


                } catch (Exception e) {
                    e.printStackTrace();

                }
                Log.e("referral url", resultURL);
            } else {
                connectedOrNot = "error";

                Log.e("referral url", "error");
            }
            return connectedOrNot;

        }

        @Override
        protected void onPostExecute(String connectedOrNot) {
            try {
                if (connectedOrNot.equals("success")) {
                    ReferralURL = referralResponse.getResult().getReferralurl();


                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
