/*
 * Walks a user through phone-number verification in stages. A ten-digit entry in the number field
 * posts a signup request; a success reply reveals the OTP stage, where the code is typed in or
 * passed in as message text through message(). The code is posted for verification, and on success
 * the activity signs in again, may report a referral, and then leaves through goBack(). Four
 * layout containers stand for the number, automatic OTP, manual OTP and thanks stages, and each
 * transition sets their visibility. Fields such as mobileNo, userName, OTP, params and result
 * carry data between UI-thread methods and the AsyncTask inner classes; each task checks
 * connectivity, stores its parsed reply and reacts in onPostExecute.
 */
package com.alrofen.orderzapp.MainApp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.demach.konotor.Konotor;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Referral.Beans.ReferGuestFriendResult;
import com.alrofen.orderzapp.Referral.Beans.ReferalGuestResponse;
import com.alrofen.orderzapp.Referral.Beans.ReferalInfo;
import com.alrofen.orderzapp.Referral.Beans.ReferalInstalledInformation;
import com.alrofen.orderzapp.Utility.CheckConnection;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.profile.Resendotp;
import com.alrofen.orderzapp.profile.SignUpBean;
import com.alrofen.orderzapp.profile.UserBean;
import com.alrofen.orderzapp.profile.UserDetails;
import com.alrofen.orderzapp.profile.UserResponse;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

/**
 * This activity is used to validate mobile number of  user.
 **/

public class MObileValidatorActivity extends BaseActivity{

    /**
     * Both resend areas are disabled while a resend request runs and enabled again in
     * resendoptAsync.onPostExecute, whatever the outcome.
     */
    LinearLayout manual_container_resend,otp_container_resend; // to resend otp.
    EditText mobile,otp_editText; // Mobile number
    LinearLayout numberContainer, thnksContainer; // there layouts are to show and hide at each stage.
    RelativeLayout otpContainer , manualContainer; //  there layouts are to show and hide at each stage.
    TextView diaplayMobileNo; // Display mobile number there
    EditText country_code; // COuntry code there.
    /**
     * Holds the started instance so other code can reach message(); set in onStart and cleared in
     * onDestroy.
     */
    private static MObileValidatorActivity inst;
    ProgressBar progressBar;
    String countryCode;
    /**
     * Written by validateOTP on the UI thread and read by ValidateOTP.doInBackground to build the
     * request body, so it must be set before that task starts.
     */
    String OTP;
    Context context;
    Menu menu;
    GoogleCloudMessaging gcm;
    /**
     * Stays "FACEBOOK" unless the "callFrom" extra is present; only an exact "MOBILE" changes
     * behaviour here, by pre-filling the number in onCreate and by setLoginWith in validateOTP.
     */
    String callFrom="FACEBOOK";
    /**
     * Filled from the "calledBy" extra. Empty makes goBack finish with RESULT_OK; "Login" in any
     * case routes to the area or home screen; any other value routes to payment options.
     */
    String callBy="";
    /**
     * Filled from the "activity" extra; "home" in any case changes the "callfrom" extra that
     * showinternationallogin sends.
     */
    String activity="";
    String Referal ="";
    /**
     * Lets the finish branch of goBack run once, even if goBack is reached both from the next menu
     * item and from the login or referral tasks.
     */
    boolean visited=false;
    /**
     * First set by ValidateMobile to the signup request bean, then replaced by ValidateOTP with
     * the parsed verify reply, or null if parsing threw; checkValidations reads it.
     */
    SignUpBean params;
    String mobileNo;
    String userName;
    /**
     * Parsed signup reply from ValidateMobile, or null when parsing threw.
     */
    SignUpBean result;
    /**
     * Passed to gcm.register in ValidateMobile and in ResultReferFriend.
     */
    String SENDER_ID = "YOUR_GCM_SENDER_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the optional intent extras, builds the stage layouts with only the number stage
        // visible, and attaches the watcher before any text is set.
        super.onCreate(savedInstanceState);
        // Context of this activity.
        context=MObileValidatorActivity.this;
        // Setting the layout in this activty.
        setContentView(R.layout.activity_mobile_validator);

        // getting called from this activity , may be from Login, Payment options and some other activites.
        if(getIntent().getStringExtra("callFrom")!=null)
        {
            // Only a present extra overwrites the default, so a missing extra keeps "FACEBOOK".
            callFrom = getIntent().getStringExtra("callFrom");
            Log.e("callFrom",callFrom);


        }
        if(getIntent().getStringExtra("calledBy")!=null)
        {
            callBy=getIntent().getStringExtra("calledBy");
            Log.e("callBy",""+callBy);
        }
        // checking from home activity or anyother acitivty.
        if(getIntent().getStringExtra("activity")!=null)
        {
            activity=getIntent().getStringExtra("activity");
            Log.e("activity name in status",""+activity);
        }
        // checking from referal page
        if(getIntent().getStringExtra("forreferral")!=null)
        {
            Referal=getIntent().getStringExtra("forreferral");
            Log.e("Referal",""+Referal);
        }

        //------------------------- Initializing the views ----------------
        otp_container_resend=(LinearLayout) findViewById(R.id.otp_container_resend);
        manual_container_resend=(LinearLayout) findViewById(R.id.manual_container_resend);
        numberContainer = (LinearLayout) findViewById(R.id.number_container);
        thnksContainer = (LinearLayout) findViewById(R.id.thnks_container);
        otpContainer = (RelativeLayout) findViewById(R.id.otp_container);
        manualContainer = (RelativeLayout) findViewById(R.id.manual_container);
        //---------------- Show Number Layout at Start Stage-----------------
        numberContainer.setVisibility(View.VISIBLE);
        otpContainer.setVisibility(View.GONE);
        manualContainer.setVisibility(View.GONE);
        thnksContainer.setVisibility(View.GONE);
        //---------------- Progress drawable Enabled--------------------------
        progressBar=(ProgressBar) findViewById(R.id.progressBar);
        // Tints the indeterminate spinner by applying the colour through SRC_IN to its drawable.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#06ADD9"),PorterDuff.Mode.SRC_IN);

        // Enalbling the back button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The watcher is attached to this field next, so every later text change, including the
        // setText below, goes through afterTextChanged.
        mobile=(EditText)findViewById(R.id.mobile_number);
        otp_editText=(EditText)findViewById(R.id.otp_editText);
        // calling text change listner on mobile number
        mobile.addTextChangedListener(watcher);
        diaplayMobileNo =(TextView) findViewById(R.id.disp_mobile_no);
        country_code=(EditText)findViewById(R.id.country_code);

        // if called from mobile , we will get the following extras
        if(callFrom.equals("MOBILE"))
        {
            mobileNo=getIntent().getStringExtra("mobileNo");
            userName = getIntent().getStringExtra("name");
            Log.e("username", "" + userName);
            countryCode = getIntent().getStringExtra("code");
            // The watcher is already attached, so this setText runs afterTextChanged at once:
            // mobileNo is overwritten with the field text, and a ten-character number such as
            // "9876543210" starts ValidateMobile without further typing.
            mobile.setText(mobileNo);


        }
    }

    /**
     * Opens InternationalUserActivity with the "callfrom" extra set to "validate", or to "Login"
     * when this screen was opened with activity "home".
     */
    public void showinternationallogin(View v)
    {
        if(!activity.equalsIgnoreCase("home"))
        {
            Intent international = new Intent(getApplicationContext(),InternationalUserActivity.class);
            international.putExtra("callfrom","validate");
            startActivity(international);
        }
        else {

            Intent intent = new Intent(getApplicationContext(),InternationalUserActivity.class);
            intent.putExtra("callfrom","Login");
            startActivity(intent);
        }
    }
    @Override
    protected void onResume()
    {
        // Each resume puts focus back in the number field and passes the stored name, number and
        // email to Konotor; each value stays "" when its getter returns null, so the builder gets
        // only non-null strings.
        super.onResume();

        mobile.requestFocus();
        String name = "";
        String id = "";
        String email = "";

        if(UserDetails.getUserName(context)!=null)
        {
            name = UserDetails.getUserName(context);
            Log.e("username",name);

        }
        if(UserDetails.getMobileNo(context)!=null)
        {
            id = UserDetails.getMobileNo(context);
            Log.e("uniqueid",id);

        }
        if(UserDetails.getEmail(context)!=null)
        {
            email = UserDetails.getEmail(context);
            Log.e("emailid",email);

        }

        // The identity values gathered above, together with fixed support-screen texts, are passed
        // through the Konotor builder before init with the app ID and key.
        Konotor.getInstance(getApplicationContext())
                .withUserName(name)
                .withIdentifier(id)
                .withUserEmail(email)
                .withUserMeta("age", "19")
                .withSupportName("Helpdesk Team")
                .withFeedbackScreenTitle("Talk to us")
                .withWelcomeMessage("Hi there !")
                .withNoPictureMessaging(false)
                .withUsesCustomSupportImage(false)
                .withCustomNotificationIcon(R.drawable.ozluanchlogo)
                .withOneWayInbox(false)
                .withNoNotificationSound(false)
                .withDefaultPriority(0)
                .init("YOUR_KONOTOR_APP_ID", "YOUR_KONOTOR_APP_KEY");
        Konotor.getInstance(getApplicationContext()).getUnreadMessageCount();
    }
    // ---------------------------------------- For resending OTP Error -------------------------------------------------
    public void resendOtp(View View)
    {
        Log.e("resend otp","resend optp");
        otp_container_resend.setEnabled(false);
        manual_container_resend.setEnabled(false);
        resendoptAsync resendoptAsync=new resendoptAsync();
        // From Honeycomb on, plain execute() runs AsyncTasks one at a time on a serial executor;
        // THREAD_POOL_EXECUTOR lets this task run alongside others. The same choice is repeated
        // for the other tasks.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
        {
            resendoptAsync.executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
        {
            resendoptAsync.execute ();
        }

    }
    /**
     * Runs on the resendoptAsync worker thread because it blocks on the network. It returns the
     * raw reply, or "" when building or posting throws.
     */
    public  String resend()
    {String resultCheckProduct="";
        Resendotp resendotp=new Resendotp();
        Log.e("mob no",mobileNo);
        // The number is sent with a "91" prefix, so "9876543210" becomes "919876543210".
        resendotp.setMobileno("91" + mobileNo);

        resendotp.setUsertype("individual");
        try
        {

            GsonBuilder gBuild=new GsonBuilder();
            Gson gson=gBuild.disableHtmlEscaping().create();
            String jsonToSendOverServer=gson.toJson(resendotp);
            resultCheckProduct=ServerConnection.executePost1(context,jsonToSendOverServer,"/api/v3/regenerateverificationtokenforUserSeller");
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
        return resultCheckProduct;
    }
    /**
     * Returns the activity between onStart and onDestroy, or null outside that span.
     */
    public static   MObileValidatorActivity instance() {
        return inst;
    }
    @Override
    public void onStart() {
        super.onStart();
        inst = this;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears only when the field still points at this activity, so a newer instance that
        // started before this one was destroyed stays reachable.
        if (inst == this) inst = null;
    }
    public void message(String smsMessage){
        Log.e("message",""+smsMessage);
        // Every non-digit is removed and all remaining digits form the code: "Your code is 4821."
        // gives "4821", while "OTP 4821 valid 10 min" gives "482110".
        smsMessage = smsMessage.replaceAll("[^0-9]", "");
        Log.e("call validate otp auto",smsMessage);
        validateOTP(smsMessage);
    }
    /** This method is to show the component for manually entering the otp, will get called from MenuallyEnter button. **/
    public void menuallyEnter(View view){
        // Switches to the manual entry stage and moves focus to the OTP field; onBackPressed
        // returns from here to the number stage.
        numberContainer.setVisibility(View.GONE);
        otpContainer.setVisibility(View.GONE);
        manualContainer.setVisibility(View.VISIBLE);
        otp_editText.requestFocus();
        thnksContainer.setVisibility(View.GONE);



    }
    public void menuallyVerify(View view){
        // Button handler; the check and the request live in validateOtpManually.
        validateOtpManually();
    }
// Manully enterd OTP will liein otp_editeText and will be assigned to OTP and send to server through http connection.
    public void validateOtpManually(){
        // Only an empty field is rejected; any other text, spaces included, is sent as the code.
        if(otp_editText.getText().toString().equals("")){
            Toast.makeText(getApplicationContext(),"Enter OTP",Toast.LENGTH_SHORT).show();
        }
        else{
            validateOTP(otp_editText.getText().toString());
        }
    }

    public void validateOTP(String smsMessage){
        // The OTP, number, country code "91" and name are stored before the server answers, so
        // they stay stored even when verification fails.
        OTP =smsMessage;
        UserDetails.setMobileNo(getApplicationContext(),mobileNo);

        UserDetails.setCountryCode(getApplicationContext(), "91");
        Log.e("username ", "" + userName);
        // The name is stored and passed to Konotor only when it is non-null and not empty, such as
        // when the "name" extra was given.
        if (userName != null && !userName.equalsIgnoreCase("")) {
            UserDetails.setUserName(getApplicationContext(), userName);
            Konotor.getInstance(getApplicationContext()).withUserName(userName).update();

        }
        if(callFrom.equals("MOBILE"))
        {
            UserDetails.setLoginWith(getApplicationContext(),"MOBILE");

        }
        ValidateOTP validateOTP = new ValidateOTP();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
        {
            validateOTP.executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
        {
            validateOTP.execute ();
        }
    }

    /** If the OTP verification succeeded, stores the validated number, shows the thanks stage and logs in again.**/
    public void checkValidations(){

        // Only an exact "SUCCESS" reaches the success branch; any other spelling shows the server
        // message in a toast.
        if(params.getCode().equals("SUCCESS")){
            ((TextView)findViewById(R.id.disp_mobile_no2)).setText("+91  " + mobileNo);
            UserDetails.setMobileValidated(getApplicationContext(),"yes");
            UserDetails.setMobileNo(getApplicationContext(), mobileNo);
            Konotor.getInstance(getApplicationContext()).withIdentifier(mobileNo).update();

            // Sets a static flag on LoginActivity to true.
            LoginActivity.validated=true;
            Toast.makeText(getApplicationContext(),params.getMessage(),Toast.LENGTH_SHORT).show();
            numberContainer.setVisibility(View.GONE);
            otpContainer.setVisibility(View.GONE);
            manualContainer.setVisibility(View.GONE);
            thnksContainer.setVisibility(View.VISIBLE);
            // Signs in again with the stored number; LoginAsync then stores the session and goes
            // on to the referral report or goBack.
            LoginAsync loginAsync = new LoginAsync();
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
            {
                loginAsync.executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else
            {
                loginAsync.execute ();
            }

        }
        else{
            Toast.makeText(getApplicationContext(),params.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only afterTextChanged acts. Each edit copies the text to mobileNo, and each edit that leaves
     * exactly ten characters starts a new signup request, so deleting and retyping the last digit
     * sends the request again.
     */
    public TextWatcher watcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps mobileNo equal to the field text, so every later request uses what is
            // currently typed.
            mobileNo=s.toString();
            if (mobileNo.length()==10){
                ValidateMobile validateMobile=new ValidateMobile();

                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
                    validateMobile.executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    validateMobile.execute ();
            }
        }
    };

    //--------------------- Menu System --------------------------------

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.validation_menu, menu);
        // Kept so hideNextMenu can reach the next item; hideNextMenu needs this to have run,
        // because menu is assigned nowhere else.
        this.menu=menu;
        hideNextMenu();
        return super.onCreateOptionsMenu(menu);
    }

    public void hideNextMenu(){
        // Hides the next item after menu inflation and whenever onBackPressed returns to the
        // number stage.
        MenuItem item = menu.findItem(R.id.menu_next);
        item.setVisible(false);
    }





    //----------------------------------------------------------------------------

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up button goes through onBackPressed, so it steps back one stage instead
        // of leaving at once.
        if (item.getItemId() == android.R.id.home) {
            //Action bar back button
            onBackPressed();
        }

        // The next item leaves the screen through goBack, the same exit the login and referral
        // tasks use.
        if(item.getItemId() == R.id.menu_next)
        {
            goBack();
        }

        return super.onOptionsItemSelected(item);

    }

    public void onBackPressed() {

        // From the automatic or manual OTP stage, back returns to the number stage; only from the
        // number or thanks stage does the activity close.
        if(otpContainer.getVisibility() == View.VISIBLE){
            numberContainer.setVisibility(View.VISIBLE);
            otpContainer.setVisibility(View.GONE);
            // Restores the title that ValidateMobile changes to "Verifying Phone Number".
            setTitle("Validation");
            hideNextMenu();
        }
        else if(manualContainer.getVisibility() == View.VISIBLE){
            numberContainer.setVisibility(View.VISIBLE);
            otpContainer.setVisibility(View.GONE);
            manualContainer.setVisibility(View.GONE);
            setTitle("Validation");
            hideNextMenu();

        }
        else{
            super.onBackPressed();
        }
    }

    /** This asyctask is to validate mobile number with OTP.
     If it is valid it will Login.**/

    public class ValidateOTP extends AsyncTask<String, Integer, String>
    {
        /**
         * "success" or "error", passed on to onPostExecute; "error" means no connectivity was
         * found.
         */
        String connectedOrNot;
        @Override
        protected String doInBackground(String... params) {
            if(new CheckConnection(getApplicationContext()).isConnectingToInternet())
            {
                connectedOrNot="success";

                // values to be send to the server.
                String deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                // Built by string joining, e.g. OTP 4821 gives {"otp":"4821","deviceid":"..."}
                // with the ANDROID_ID in the second field.
                String data = "{\"otp\":\"" + OTP +"\",\"deviceid\":\""+deviceId+"\"" + "}";
                Log.e("data",data);
                String result = ServerConnection.executePost1 (context, data,"/api/v3/user/verify?callFrom=android");
                Log.e("params",result);
                try {
                    // A parse failure sets params to null, which onPostExecute reports as the
                    // server not responding; when the reply parses, params holds it for
                    // checkValidations.
                    SignUpBean signUpBean = new Gson().fromJson(result,SignUpBean.class);
                    MObileValidatorActivity.this.params =signUpBean;
                }catch (Exception e){
                    e.printStackTrace();
                    MObileValidatorActivity.this.params = null;
                }
            }
            else
                connectedOrNot="error";
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String s)
        {
            if(s.equalsIgnoreCase("success"))
            {  try {
                if (MObileValidatorActivity.this.params != null) {
                    // A case-insensitive match here passes control to checkValidations, which
                    // applies its own exact-case check.
                    if (MObileValidatorActivity.this.params.getCode().equalsIgnoreCase("success")) {
                        Log.e("hide check validators", "validators");
                        checkValidations();
                    } else {
                        Toast.makeText(getApplicationContext(), MObileValidatorActivity.this.params.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Server is not responding please try letter", Toast.LENGTH_SHORT).show();

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            }
            else
            {
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /** This asyctask is to valaidate the mobile number.
     Whenever we enter the mobile no, it will send to server for validation
     If it is not valid it will not go forward.**/

    public class ValidateMobile extends AsyncTask<String, Integer, String>
    {
        String connectedOrNot;
        String regid = "";
        /**
         * Shown non-cancelable in onPreExecute and dismissed first in onPostExecute, so the screen
         * is blocked for the whole request.
         */
        ProgressDialog progressDialog;


        @Override
        protected void onPreExecute()
        {
            progressDialog = ProgressDialog.show(MObileValidatorActivity.this,"Sending Details","Please Wait...");
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            if(new CheckConnection(getApplicationContext()).isConnectingToInternet())
            {
                connectedOrNot="success";

                // reg Id for notification.
                if (gcm == null) {
                    gcm = GoogleCloudMessaging.getInstance(context);
                }
                try {
                    // Registration blocks; an IOException leaves regid as "", and the signup
                    // request is still sent with that empty ID.
                    regid = gcm.register(SENDER_ID);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e("regid", ""+regid);

                //----------- Webservice call ----------------------------
                MObileValidatorActivity.this.params = new SignUpBean();
                UserBean userBean = new UserBean();
                userBean.setFirstname(userName);
                userBean.setMobileno(mobileNo);
                userBean.setCountrycode("91");
                userBean.setGcmregistrationid(regid);
                // storing the gcm id.
                UserDetails.setGCMRegisterID(context,regid);
                MObileValidatorActivity.this.params.setUser(userBean);
                Log.e("params",new Gson().toJson(MObileValidatorActivity.this.params));
                // The same bean is serialized twice, once for the log and once for the signup
                // post.
                String result = ServerConnection.executePost1 (context, new Gson().toJson(MObileValidatorActivity.this.params),"/api/v3/user/signup");
                Log.e("signup==>",result);
                try {
                    // On a parse failure result becomes null, and onPostExecute shows the
                    // server-not-responding toast.
                    SignUpBean resultParams = new Gson().fromJson(result,SignUpBean.class);
                    MObileValidatorActivity.this.result =resultParams;
                }catch (Exception e){
                    Log.e("ValidateMobile ERROR==>",e.toString());
                    MObileValidatorActivity.this.result = null;
                }
            }
            else
                connectedOrNot="error";
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismissed before any branch, so the dialog closes on every outcome.
            progressDialog.dismiss();
            if(s.equalsIgnoreCase("success"))
            {
                if(MObileValidatorActivity.this.result!=null)
                {
                    // "SUCCESS" moves to the OTP stage, "AV001" asks for a number, and "error" in
                    // any case shows the server message. Any other code leaves the number stage
                    // showing with no message.
                    if(MObileValidatorActivity.this.result.getCode().equals("SUCCESS"))
                    {
                        setTitle("Verifying Phone Number");
                        numberContainer.setVisibility(View.GONE);
                        otpContainer.setVisibility(View.VISIBLE);
                        manualContainer.setVisibility(View.GONE);
                        thnksContainer.setVisibility(View.GONE);
                        // Shows the number with a fixed prefix and two spaces, e.g. "+91
                        // 9876543210".
                        diaplayMobileNo.setText("+91  " + mobileNo);
                    }
                    else if(MObileValidatorActivity.this.result.getCode().equals("AV001"))
                    {
                        Toast.makeText(getApplicationContext(),"Please enter mobile number",Toast.LENGTH_SHORT).show();

                    }
                    else if(MObileValidatorActivity.this.result.getCode().equalsIgnoreCase("error"))
                    {
                        Toast.makeText(getApplicationContext(),MObileValidatorActivity.this.result.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
                else


                {
                    Toast.makeText(getApplicationContext(),"Server is not responding please try letter",Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }


    }
    /** this asyctastk is used for reiniating the login.
     // here  1 . UserLoggedinData will be assigned.
     // 2. Go back is called**/
    public class LoginAsync extends AsyncTask<String, Integer, String>
    {
        ProgressDialog progressDialog1;
        /**
         * Starts as an empty UserResponse; doInBackground replaces it with the parsed reply, or
         * null when parsing throws.
         */
        UserResponse loginResult = new UserResponse();
        String response;
        String connectedOrNot;
        @Override
        protected void onPreExecute()
        {

        }

        @Override
        protected String doInBackground(String... params) {
            if(new CheckConnection(getApplicationContext()).isConnectingToInternet())
            {
                connectedOrNot="success";

                String deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);




                // A missing country code is filled with "91" only when a number is stored, then
                // read again. For example, number "9876543210" with code "" sends mobileno
                // "919876543210".
                String code = UserDetails.getCountryCode(context);

                if(!UserDetails.getMobileNo(getApplicationContext()).equalsIgnoreCase("")) {
                    if (code.equalsIgnoreCase("")) {
                        UserDetails.setCountryCode(context, "91");
                    }
                }
                code = UserDetails.getCountryCode(context);
                String data=null;
                data = "{\"mobileno\":\"" + code + UserDetails.getMobileNo(getApplicationContext()) +"\",\"deviceid\":\""+deviceId+"\"" + "}";

                Log.e("data",data);
                // Posts the sign-in body built from the stored country code, number and device ID.
                response = ServerConnection.executePost1 (context, data,"/api/v3/user/signin");
                try {
                    UserResponse result = new Gson().fromJson(response,UserResponse.class);
                    loginResult= result;
                }catch (Exception e){
                    e.printStackTrace();
                    loginResult = null;
                }
                Log.e("Login data!!!!",""+response);

            }
            else
                connectedOrNot="error";
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String s)
        {
            if(s.equalsIgnoreCase("success"))
            {
                if(loginResult!=null)
                {
                    // On success the gift count and the full login reply are stored before
                    // choosing the next step; a non-success code shows nothing.
                    if(loginResult.getCode().equalsIgnoreCase("success")) {
                        UserDetails.setGiftCount(context, loginResult.getUser().getGiftcount());

                        Log.e("SIGNUP","NO");
                        Log.e("Finals.YES IN SIGNUP","yes");
                        Log.e("signup response",""+UserDetails.isReferGuestFriendSignup(context));
                        UserDetails.setUserLoggedInData(MObileValidatorActivity.this.context, loginResult);
                        Log.e("GUEST",""+UserDetails.isReferGuestFriendSignup(context));
                        // -------------Here if user got logged in after validator through refer friend -------------------
                        if(!UserDetails.isReferGuestFriendSignup(context)) {
                            new ReferGuestFriendAsync().execute();
                        }
                        else{

                            goBack();
                        }

                    }
                }
                else
                {

                    Toast.makeText(getApplicationContext(), "Server is not responding please try letter", Toast.LENGTH_SHORT).show();
                }




            }
            else
            {
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /** This is the method called for redirecting to the area, home or payment options screens depending upon where it came from, or finishing with a result.**/
    public void goBack(){
        // An empty callBy means the screen was opened for a result, so the else branch finishes
        // with RESULT_OK instead of starting a screen.
        if(!callBy.equalsIgnoreCase(""))
        {
            if(callBy.equalsIgnoreCase("Login"))
            {
                // The area screen opens only when both city and area are stored as empty;
                // otherwise home opens.
                if(UserDetails.getCity(context).equalsIgnoreCase("") && UserDetails.getArea(context).equalsIgnoreCase("")) {
                    Intent area = new Intent(this, AreaActivity.class);
                    // When an instance of the target already runs in the task, CLEAR_TOP closes
                    // every activity above it, this one included; otherwise the new screen is
                    // started on top.
                    area.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(area);

                }
                else {
                    Intent intent = new Intent(this, HomeActivity.class);

// using flags to clear all activities on top so home activity will be top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }
            else
            {
                // Any callBy other than "Login" routes to payment options with the same flag.
                Intent payments = new Intent(this, PaymentOptionsActivity.class);
                payments.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(payments);

            }
        }
        else
        {
            // Guarded by visited so setResult and finish run once even if goBack is reached twice.
            if(!visited) {
                visited = true;
                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                finish();
            }

        }
    }

    class ReferGuestFriendAsync extends AsyncTask<String, Integer, String> {
        /**
         * Starts as "", so if an exception is thrown before the connectivity branch assigns it,
         * onPostExecute treats the run as a connection failure.
         */
        String connectedOrNot="";
        ReferGuestFriendResult referGuestFriendResult;
        @Override
        protected void onPreExecute()
        {
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {
                    connectedOrNot = "success";
                    String resultReferFriend = ResultReferFriend();
                    Log.e("resultReferFriend", resultReferFriend);
                    // If this parse throws, connectedOrNot is already "success" and the result
                    // stays null, so onPostExecute shows the server-not-responding toast.
                    referGuestFriendResult = new Gson().fromJson(resultReferFriend, ReferGuestFriendResult.class);
                    Log.e("resultReferFriend", resultReferFriend);
                } else
                    connectedOrNot = "error";
            }
            catch (Exception e){
                e.printStackTrace();
            }

            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String s)
        {
            try {
                if (s.equals("success")) {

                    if (referGuestFriendResult != null) {
                        if (referGuestFriendResult.getCode().equalsIgnoreCase("success")) {
                            // The saved guest response also feeds ResultReferFriend, which reads
                            // its referred-friends ID on later calls.
                            UserDetails.setReferalGuestResponse(context, referGuestFriendResult.getResult());

                            // Sets the flag LoginAsync reads through isReferGuestFriendSignup
                            // before calling goBack.
                            UserDetails.setReferGuestFriendSignup(context,"yes");
                            Log.e("result saved","saved");
                            goBack();


                        } else {

                            Toast.makeText(getApplicationContext(), referGuestFriendResult.getMessage(), Toast.LENGTH_LONG).show();

                        }

                    } else {

                        Toast.makeText(getApplicationContext(), "Server is not responding please try again later", Toast.LENGTH_LONG).show();

                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();

                }
            }

            catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Runs on the ReferGuestFriendAsync worker thread because GCM registration and the post both
     * block. It builds a ReferalInfo with status "signup", the GCM ID, the device ID and the
     * referral IDs, and returns the raw reply, or "" on failure.
     */
    private String ResultReferFriend() {
        String resultreferfrind = ""
                ;
        try{
            String GMCID ="";

            ReferalInfo referaldata = new ReferalInfo();
            ReferalInstalledInformation referalInstalledInformation  = new  ReferalInstalledInformation();

            referalInstalledInformation.setStatus("signup");
            // GMCID starts empty, so a fresh registration is requested on every call.
            if(GMCID == null || GMCID == ""){
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);

                try {
                    Log.e("regid",gcm.register(SENDER_ID));
                    GMCID=gcm.register(SENDER_ID);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Stays "" when registration threw an IOException.
            referalInstalledInformation.setGcmid(GMCID);
            String deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            referalInstalledInformation.setDeviceid(deviceId);

            if(UserDetails.getReferalGuestResponse(context)!=null) {
                ReferalGuestResponse guestResponse = new ReferalGuestResponse();
                // The referred-friends ID is copied only when a guest response from an earlier
                // referral report is stored.
                referalInstalledInformation.setReferredFriendsid(UserDetails.getReferalGuestResponse(context).getReferredFriendsid());
            }
            // A stored non-empty referral ID is sent as is and an empty one as "NotReferred"; when
            // the stored ID is null, no referred ID is set.
            if(UserDetails.getReferralID(context)!=null) {
                if(UserDetails.getReferralID(context).length()!=0) {
                    referalInstalledInformation.setReferredid(UserDetails.getReferralID(context));
                }
                else
                {
                    referalInstalledInformation.setReferredid("NotReferred");

                }
            }

            referaldata.setInstalledInfo(referalInstalledInformation);
            GsonBuilder gBuild=new GsonBuilder();
            Gson gson=gBuild.disableHtmlEscaping().create();
            String jsonToSendOverServer=gson.toJson(referaldata);
            // The log line uses a default Gson with HTML escaping, so it can differ from the body
            // actually sent for characters such as = or <.
            Log.e("referaldata", "" + new Gson().toJson(referaldata));
            resultreferfrind = ServerConnection.executePost1(context,jsonToSendOverServer, "/api/v3/refereguestfriends");
            Log.e("resultreferfrind",resultreferfrind);
        }
        catch (Exception e)
        {e.printStackTrace();}
        return resultreferfrind;
    }

    /**
     * Requests a new OTP through resend() and reports the server message; onPostExecute re-enables
     * both resend areas at its start, so a retry is possible on every outcome.
     */
    public class resendoptAsync extends AsyncTask<String, Integer, String>
    {
        String response;
        String connectedOrNot;
        SignUpBean resendOtpResponce;
        @Override
        protected String doInBackground(String... params) {
            if(new CheckConnection(getApplicationContext()).isConnectingToInternet())
            {
                connectedOrNot="success";
                response=resend();
                // resend() returns "" when posting throws; Gson parses an empty string to null, so
                // onPostExecute then shows the server-not-responding toast.
                Log.e("response of resend ", response);

                try {
                    SignUpBean resultResponce = new Gson().fromJson(response, SignUpBean.class);
                    resendOtpResponce = resultResponce;
                }catch (Exception e){
                    e.printStackTrace();
                }


            }
            else
                connectedOrNot="error";
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String s)
        {
            // Re-enabled before any branch, undoing the disable in resendOtp even when there is no
            // connection.
            otp_container_resend.setEnabled(true);
            manual_container_resend.setEnabled(true);
            if(s.equalsIgnoreCase("success"))
            {
                if(resendOtpResponce!=null)
                {
                    // Both success and failure codes show the server message, matched without
                    // regard to case.
                    if(resendOtpResponce.getCode().equalsIgnoreCase("success")) {
                        Toast.makeText(getApplicationContext(), resendOtpResponce.getMessage(), Toast.LENGTH_SHORT).show();


                        Log.e("show validation", "validation");
                        otp_container_resend.setEnabled(true);
                        manual_container_resend.setEnabled(true);

                    }
                    else {

                        otp_container_resend.setEnabled(true);
                        manual_container_resend.setEnabled(true);
                        Toast.makeText(getApplicationContext(), resendOtpResponce.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
                else
                {

                    Toast.makeText(getApplicationContext(), "Server is not responding please try letter", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
