/*
 * Checks a one-time password typed by the user against the server; when it is accepted, it stores
 * the user's mobile number, country code and email, signs the user in and opens the next screen.
 * The verify button starts ValidateOTP, whose success path runs checkValidations. That method
 * saves the details and starts LoginAsync, and a successful sign-in then calls goBack, saves the
 * login data and may start ReferGuestFriendAsync. Each task makes its network call in
 * doInBackground and reports through toasts in onPostExecute, sharing the activity fields OTP,
 * params, code and mobileno. resendOtp runs resendoptAsync to ask the server to send a new
 * password.
 */
package com.alrofen.orderzapp.MainApp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.demach.konotor.Konotor;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Referral.Beans.ReferGuestFriendResult;
import com.alrofen.orderzapp.Referral.Beans.ReferalInfo;
import com.alrofen.orderzapp.Referral.Beans.ReferalInstalledInformation;
import com.alrofen.orderzapp.Utility.CheckConnection;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.profile.Resendotp;
import com.alrofen.orderzapp.profile.SignUpBean;
import com.alrofen.orderzapp.profile.UserDetails;
import com.alrofen.orderzapp.profile.UserResponse;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

public class VerifyOTP extends BaseActivity {

    EditText otp_editText;
    Context context;
    /**
     * All these values but OTP come from the launching Intent in onCreate. code is overwritten
     * after a successful sign-in with the stored country code.
     */
    String OTP = "", mobileno = "", Email = "", code = "", callFrom = "", callBy = "", change = "";
    /**
     * params holds the parsed verify reply and is shared by ValidateOTP and checkValidations;
     * result holds the sign-in reply parsed as a SignUpBean.
     */
    SignUpBean params, result;
    Button verifyotp;
    LinearLayout otp_container, thnks_container;
    TextView emailid, country_code;
    /**
     * Set in onCreateOptionsMenu; showNextMenu and hideNextMenu need it to be non-null first.
     */
    Menu menu;
    /**
     * Passed to GoogleCloudMessaging.register in ResultReferFriend to obtain the registration id
     * sent with the referral data.
     */
    String SENDER_ID = "YOUR_GCM_SENDER_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        otp_editText = (EditText) findViewById(R.id.otp_editText);
        otp_container = (LinearLayout) findViewById(R.id.otp_container);
        thnks_container = (LinearLayout) findViewById(R.id.thnks_container);
        emailid = (TextView) findViewById(R.id.emailid);
        country_code = (TextView) findViewById(R.id.country_code);
        verifyotp = (Button) findViewById(R.id.verifyotp);
        // The extras mobile, emailid, code, callFrom, calledBy and change are all read here.
        // change is dereferenced right away, and callFrom and callBy later, so the launching
        // Intent must supply them.
        mobileno = getIntent().getStringExtra("mobile");
        Email = getIntent().getStringExtra("emailid");
        code = getIntent().getStringExtra("code");
        callFrom = getIntent().getStringExtra("callFrom");
        callBy = getIntent().getStringExtra("calledBy");
        change = getIntent().getStringExtra("change");
        emailid.setText(Email);

        // "1" in any letter case shows an alert saying the password went to the stored email
        // address; any other value shows nothing.
        if (change.equalsIgnoreCase("1")) {
            String msg = "OTP is sent to registered mail id " + Email + "\n To change Email ID please contact QuickCart Team!";
            AlertDialog.Builder alert = new AlertDialog.Builder(this)
                    .setTitle("Alert")
                    .setMessage(msg)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
            alert.show();
        }

    }


    /**
     * Bound to the verify button; the entered text is trimmed, so input of only spaces counts as
     * empty and shows the toast without a request.
     */
    public void menuallyVerify(View v) {
        if (!otp_editText.getText().toString().trim().isEmpty()) {
            // Stored in a field before the task starts, because ValidateOTP reads OTP from its
            // background thread.
            OTP = otp_editText.getText().toString().trim();
            // Disabled so a second tap cannot send a parallel request. ValidateOTP's onPostExecute
            // re-enables it once the request has ended.
            verifyotp.setEnabled(false);
            ValidateOTP task = new ValidateOTP();
            // From API 11 on, the thread pool lets this task run alongside other AsyncTasks
            // instead of waiting in the serial queue.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }
            // Runs right after the task is started, not after it succeeds, so the login method is
            // stored even when the password is rejected. The match is case-sensitive.
            if (callFrom.equals("MOBILE")) {
                UserDetails.setLoginWith(getApplicationContext(), "MOBILE");
            }

        } else {
            Toast.makeText(context, "Please enter OPT", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * On every resume, the stored name, mobile number and email are read and handed to the Konotor
     * client before init; any value that is missing stays "".
     */
    @Override
    protected void onResume() {
        super.onResume();

        String userName = "";
        String uniqueID = "";
        String emailid = "";
        if (UserDetails.getUserName(context) != null) {
            userName = UserDetails.getUserName(context);
            Log.e("username", userName);
        }

        if (UserDetails.getMobileNo(context) != null) {
            uniqueID = UserDetails.getMobileNo(context);
            Log.e("uniqueid", uniqueID);
        }
        if (UserDetails.getEmail(context) != null) {
            emailid = UserDetails.getEmail(context);
            Log.e("emailid", emailid);
        }
        Konotor.getInstance(getApplicationContext())
                .withUserName(userName)
                .withIdentifier(uniqueID)
                .withUserEmail(emailid)
                .withUserMeta("age", "19")
                .withSupportName("QuickCart Team")
                .withFeedbackScreenTitle("Talk to us")
                .withWelcomeMessage("Hi there !")
                .withNoPictureMessaging(false)
                .withUsesCustomSupportImage(false)
                .withCustomNotificationIcon(R.drawable.ozluanchlogo)
                .withOneWayInbox(false)
                .withNoNotificationSound(false)
                .withDefaultPriority(0)
                .init("YOUR_KONOTOR_APP_ID",
                        "YOUR_KONOTOR_APP_KEY");
        Konotor.getInstance(getApplicationContext()).getUnreadMessageCount();
    }

    public void showNextMenu() {
        menu.findItem(R.id.menu_next).setVisible(true);
    }

    /**
     * Only an exact, case-sensitive "SUCCESS" takes the storing path; a code such as "success"
     * passes the check in ValidateOTP but lands in the else branch here and only shows the
     * message.
     */
    public void checkValidations() {
        if (params.getCode().equals("SUCCESS")) {
            // The mobile number and country code must be stored before LoginAsync starts, because
            // its sign-in request reads both back from UserDetails.
            UserDetails.setMobileValidated(getApplicationContext(), "yes");
            UserDetails.setMobileNo(getApplicationContext(), mobileno);
            Konotor.getInstance(getApplicationContext()).withIdentifier(mobileno).update();
            UserDetails.setCountryCode(getApplicationContext(), code);
            UserDetails.setEmail(getApplicationContext(), Email);
            Konotor.getInstance(getApplicationContext()).withUserEmail(Email).update();
            // Static flag on LoginActivity, set so that activity can tell a validation has
            // finished.
            LoginActivity.validated = true;
            Toast.makeText(getApplicationContext(), params.getMessage(), Toast.LENGTH_SHORT).show();
            LoginAsync task = new LoginAsync();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }
        } else {
            Toast.makeText(getApplicationContext(), params.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the verify request; doInBackground returns "success" or "error" for connectivity only,
     * and the parsed reply travels through the params field.
     */
    public class ValidateOTP extends AsyncTask<String, Integer, String> {

        String connectedOrNot;

        @Override
        protected String doInBackground(String... strings) {
            if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {
                connectedOrNot = "success";
                String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                // The request body is built by string concatenation from the entered password and
                // the device's ANDROID_ID.
                String data = "{\"otp\":\"" + OTP + "\",\"deviceid\":\"" + android_id + "\"}";
                String response = ServerConnection.executePost1(context, data, "/api/v3/user/verify?callFrom=android");
                try {
                    // An unreadable body leaves params null, which onPostExecute reports as the
                    // server not responding.
                    params = new Gson().fromJson(response, SignUpBean.class);
                } catch (Exception e) {
                    params = null;
                }
                Log.e("response for otp", response);
            } else {
                connectedOrNot = "error";
            }
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String connectedOrNot) {
            // The button is re-enabled first, so every outcome below leaves it usable again.
            boolean connected = connectedOrNot.equalsIgnoreCase("success");
            verifyotp.setEnabled(true);
            // No connection, no reply and an exception while handling the reply each show a message.
            try {
                // params cannot be non-null when not connected unless it holds a reply from an
                // earlier attempt, which is why connected is checked along with it.
                if (connected && params != null) {
                    if (params.getCode().equalsIgnoreCase("success")) {
                        verifyotp.setEnabled(true);
                        checkValidations();
                    } else {
                        verifyotp.setEnabled(true);
                        Toast.makeText(getApplicationContext(), params.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else if (connected) {
                    Toast.makeText(getApplicationContext(), "Server is not responding please try letter", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Catches failures in the checks above, for example a reply with a null code, and
                // in checkValidations, which includes starting LoginAsync.
                Toast.makeText(getApplicationContext(), "Server is not responding please try letter", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Bound to the resend control; unlike the other tasks this one uses plain execute, so it runs
     * on the serial executor.
     */
    public void resendOtp(View v) {
        Log.e("resend otp", "resend optp");
        new resendoptAsync().execute();
    }

    /**
     * Asks the server to send a new password and shows the server's message whether or not the
     * code says success.
     */
    public class resendoptAsync extends AsyncTask<String, Integer, String> {

        String response, connectedOrNot;
        SignUpBean resendOtpResponce;

        @Override
        protected String doInBackground(String... strings) {
            if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {
                connectedOrNot = "success";
                response = resend();
                Log.e("response of resend ", response);
                // Gson turns an empty response into null, and an unreadable one is left null,
                // which leads to the "not responding" toast.
                try {
                    resendOtpResponce = new Gson().fromJson(response, SignUpBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                connectedOrNot = "error";
            }
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String s) {
            // connectedOrNot is the field set in doInBackground; the parameter s carries the same
            // value.
            if (connectedOrNot.equalsIgnoreCase("success")) {
                if (resendOtpResponce != null) {
                    if (resendOtpResponce.getCode().equalsIgnoreCase("success")) {
                        Toast.makeText(getApplicationContext(), resendOtpResponce.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.e("show validation", "validation");
                    } else {
                        Toast.makeText(getApplicationContext(), resendOtpResponce.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Server is not responding please try letter", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Runs on the background thread. The number is sent with the country code in front, e.g. code
     * "1" and mobileno "5550100" give "15550100", marked as an individual user. Any exception
     * leaves the result "".
     */
    public String resend() {
        Resendotp resendotp = new Resendotp();
        Log.e("mob no", mobileno);
        resendotp.setMobileno(code + mobileno);
        resendotp.setUsertype("individual");

        String resultCheckProduct = "";
        try {

            GsonBuilder gBuild = new GsonBuilder();
            Gson gson = gBuild.disableHtmlEscaping().create();
            String jsonToSendOverServer = gson.toJson(resendotp);
            resultCheckProduct = ServerConnection.executePost1(context, jsonToSendOverServer,
                    "/api/v3/regenerateverificationtokenforUserSeller");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return resultCheckProduct;
    }

    /**
     * Signs the user in with the stored mobile number and device id after the password has been
     * accepted.
     */
    public class LoginAsync extends AsyncTask<String, Integer, String> {

        String response, connectedOrNot;
        UserResponse loginResult;
        ProgressDialog progressDialog1;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {
                connectedOrNot = "success";
                String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                // fall back to the default country code when none is stored
                String code = "91";
                if (UserDetails.getCountryCode(context) != null) {
                    if (!UserDetails.getCountryCode(context).equalsIgnoreCase("")) {
                        code = UserDetails.getCountryCode(context);
                    } else {
                        code = "91";
                    }
                }
                // e.g. stored code "44" and mobile "7000000000" give "mobileno":"447000000000".
                String data = "{\"mobileno\":\"" + code + UserDetails.getMobileNo(getApplicationContext()) + "\",\"deviceid\":\"" + android_id + "\"}";

                Log.e("login data", data);
                response = ServerConnection.executePost1(context, data, "/api/v3/user/signin");
                Log.e("login response", response);
                // The same response body is parsed into two shapes. Only loginResult is used in
                // onPostExecute; an unreadable body leaves it null.
                try {
                    result = new Gson().fromJson(response, SignUpBean.class);
                    loginResult = new Gson().fromJson(response, UserResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                connectedOrNot = "error";
            }
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String connectedOrNot) {

            if (connectedOrNot.equalsIgnoreCase("success")) {
                // loginResult is null when the body could not be parsed; a reply with a null code
                // throws here, since no catch surrounds it.
                if (loginResult != null && loginResult.getCode().equalsIgnoreCase("success")) {

                    // goBack starts the next screen before the login data is stored; this activity
                    // stays open and switches to the thanks view below.
                    goBack();
                    // Requires the reply to carry a user object; a null user throws at this point.
                    UserDetails.setGiftCount(context, loginResult.getUser().getGiftcount());
                    UserDetails.setUserLoggedInData(context, loginResult);
                    // Runs only while the refer-guest signup flag is unset; a successful
                    // ReferGuestFriendAsync sets it, so later sign-ins skip the call.
                    if (!UserDetails.isReferGuestFriendSignup(context))
                        new ReferGuestFriendAsync().execute();
                    code = UserDetails.getCountryCode(context);
                    // Shows the number as "+" followed by the country code and number, e.g.
                    // "+15550100".
                    country_code.setText("+" + code + mobileno);
                    otp_container.setVisibility(View.GONE);
                    thnks_container.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getApplicationContext(), "Server is not responding please try letter", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.validation_menu, menu);
        this.menu = menu;
        // The next item starts hidden; showNextMenu makes it visible.
        hideNextMenu();
        return super.onCreateOptionsMenu(menu);
    }

    public void hideNextMenu() {
        menu.findItem(R.id.menu_next).setVisible(false);
    }

    /**
     * Picks the screen after sign-in from the calledBy extra, compared without regard to case.
     * "Login" opens AreaActivity when both stored city and area are "", otherwise HomeActivity.
     * "validate" opens PaymentOptionsActivity, and any other value opens nothing.
     */
    public void goBack() {
        if (callBy.equalsIgnoreCase("Login")) {
            // Only when both are empty does the area screen open; if just one is set, the home
            // screen opens.
            if (UserDetails.getCity(context).equalsIgnoreCase("") && UserDetails.getArea(context).equalsIgnoreCase("")) {

                Intent area = new Intent(this, AreaActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance of
                // the target in the task rather than stacking a new copy.
                area.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(area);
            } else {
                Intent home = new Intent(this, HomeActivity.class);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
            }
        } else if (callBy.equalsIgnoreCase("validate")) {

            Intent paymentopt = new Intent(this, PaymentOptionsActivity.class);
            paymentopt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(paymentopt);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow behaves like the back button; both checks run, and the event still goes on
        // to super.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
        }
        if (item.getItemId() == R.id.menu_next) {
            goBack();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the install-referral data once after sign-in and stores the server's result and the
     * signup flag.
     */
    class ReferGuestFriendAsync extends AsyncTask<String, Integer, String> {
        String connectedOrNot = "";
        ReferGuestFriendResult referGuestFriendResult;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            // An exception after connectedOrNot is set to "success" leaves the result null and
            // shows the not-responding toast. One thrown by the connection check leaves "" and
            // shows the internet toast.
            try {
                if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {
                    connectedOrNot = "success";
                    String resultReferFriend = ResultReferFriend();
                    referGuestFriendResult = new Gson().fromJson(resultReferFriend, ReferGuestFriendResult.class);
                    Log.e("resultReferFriend", resultReferFriend);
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
                if (connectedOrNot.equals("success")) {
                    if (referGuestFriendResult != null) {
                        UserDetails.setReferalGuestResponse(context, referGuestFriendResult.getResult());
                        // Setting this flag stops later sign-ins from repeating the referral call.
                        UserDetails.setReferGuestFriendSignup(context, "yes");
                        Log.e("result saved", "saved");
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
     * Builds the referral record with status "signup" and posts it, returning "" if anything
     * throws.
     */
    private String ResultReferFriend() {
        String resultReferFriend = "";
        try {
            // gcm is always null here, so the registration branch below always runs.
            GoogleCloudMessaging gcm = null;
            ReferalInfo referaldata = new ReferalInfo();
            ReferalInstalledInformation referalInstalledInformation = new ReferalInstalledInformation();
            referalInstalledInformation.setStatus("signup");
            String regid = "";
            if (gcm == null) {
                gcm = GoogleCloudMessaging.getInstance(context);
                try {
                    // If registration throws IOException, regid stays "" and that empty id is
                    // sent.
                    regid = gcm.register(SENDER_ID);
                    Log.e("regid", regid);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            referalInstalledInformation.setGcmid(regid);
            String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            referalInstalledInformation.setDeviceid(android_id);
            // Reuses the referred-friends id from a referral response stored earlier, if there is
            // one.
            if (UserDetails.getReferalGuestResponse(context) != null) {
                referalInstalledInformation.setReferredFriendsid(UserDetails.getReferalGuestResponse(context).getReferredFriendsid());
            }
            // A null referral id leaves referredid unset; an empty one sends "NotReferred".
            if (UserDetails.getReferralID(context) != null) {
                if (UserDetails.getReferralID(context).length() != 0)
                    referalInstalledInformation.setReferredid(UserDetails.getReferralID(context));
                else
                    referalInstalledInformation.setReferredid("NotReferred");

            }
            referaldata.setInstalledInfo(referalInstalledInformation);
            GsonBuilder gBuild = new GsonBuilder();
            Gson gson = gBuild.disableHtmlEscaping().create();
            String jsonToSendOverServer = gson.toJson(referaldata);
            // The log uses a default Gson, which escapes HTML characters, so the logged text can
            // differ from the body that is sent.
            Log.e("checkoutData", new Gson().toJson(referaldata));
            resultReferFriend = ServerConnection.executePost1(context, jsonToSendOverServer,
                    "/api/v3/refereguestfriends");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultReferFriend;
    }

}
