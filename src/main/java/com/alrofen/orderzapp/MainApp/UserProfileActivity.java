/*
 * Shows the signed-in user's profile (name, email, one address and a gift count) and lets the user
 * edit it and save it to the server. On each resume, the screen shows either a login or
 * mobile-validation prompt, or it renders stored values through setAddress and runs LoginAsync.
 * LoginAsync signs in with the mobile number and device id and refreshes the gift count. A save
 * runs saveEditedAddress, then IsLoggedinAsync to fetch the user id into userid and userResponse,
 * then sendProfileAsync, which sends the stored profile as a PUT through sendprofiledata. Values
 * are written to UserDetails before the request, and the earlier email and addresses are put back
 * if the reply parses with a non-success code.
 */
package com.alrofen.orderzapp.MainApp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrofen.orderzapp.PlaceOrder.DeliveryAddress;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.CheckConnection;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.profile.ProfileDataBean;
import com.alrofen.orderzapp.profile.SignupResult;
import com.alrofen.orderzapp.profile.UserData;
import com.alrofen.orderzapp.profile.UserDetails;
import com.alrofen.orderzapp.profile.UserResponse;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

/**
 * The view fields are bound once in onCreate, and most of them are then read or toggled by the
 * click handlers and the three AsyncTask inner classes. Those tasks run their onPostExecute on the
 * main thread, so they can touch these views directly.
 */
public class UserProfileActivity  extends BaseActivity {
    TextView address;
    LinearLayout address_container;
    RelativeLayout edit_address_container;

    Button login_button;

    LinearLayout profile;
    /**
     * Request code passed to startActivityForResult when opening LoginActivity from sendToLogin.
     */
    int activityUserProfile = 1;
    EditText editusername;

    EditText userEmailId;
    AutoCompleteTextView Autocomplete_city;
    AutoCompleteTextView Auto_complete_area;
    TextView username,email,giftcount;

    TextView text_address1;
    TextView text_address2;

    String city = "";
    Context context;
    /**
     * Filled by IsLoggedinAsync from the server's user id and appended to the PUT path in
     * sendprofiledata. It stays empty until that lookup succeeds.
     */
    String userid = "";

    /**
     * Form values copied out by saveEditedAddress. sendProfileAsync writes userName and userEmail
     * to UserDetails again after a successful save.
     */
    String userName,userEmail,userAddressLine1,userAddresLine2,userCity,userArea,userCountry,userState;
    // The stored email and addresses from before a save, put back if the server rejects it.
    String previousEmail;
    DeliveryAddress previousProfileAddress, previousDeliveryAddress;

    /**
     * Set only by IsLoggedinAsync and later read by sendProfileAsync to log the user id.
     * LoginAsync declares its own field of the same name, so its result never lands here.
     */
    public UserResponse userResponse;

    /**
     * Receives the registration id from gcm.register inside sendProfileAsync. It stays null if
     * registration throws.
     */
    String regid;

    /**
     * Created on the first sendProfileAsync run, so registration is tried at most once per
     * activity instance.
     */
    GoogleCloudMessaging gcm;
    String SENDER_ID = "YOUR_GCM_SENDER_ID";



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = this;
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.profile_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));

        profile = (LinearLayout) findViewById(R.id.profile);
        login_button = (Button) findViewById(R.id.login_button);
        giftcount = (TextView) findViewById(R.id.giftcount);
        address_container = (LinearLayout) findViewById(R.id.address_container);
        Autocomplete_city = (AutoCompleteTextView) findViewById(R.id.city);
        editusername = (EditText) findViewById(R.id.user_name);
        userEmailId = (EditText) findViewById(R.id.userEmailId);
        text_address2 = (TextView) findViewById(R.id.Office_name);
        text_address1 = (TextView) findViewById(R.id.house_no);

        email = (TextView) findViewById(R.id.email);
        edit_address_container = (RelativeLayout) findViewById(R.id.edit_address_container);
        Auto_complete_area = (AutoCompleteTextView) findViewById(R.id.Auto_complete_area);





    }


    @Override
    protected void onResume() {
        super.onResume();

        // A zero count hides the label entirely rather than showing a count of 0.
        if(UserDetails.getGiftCount(context)!=0){
            giftcount.setVisibility(View.VISIBLE);
            giftcount.setText("Your total gift count:" + UserDetails.getGiftCount(context));

        }else{
            giftcount.setVisibility(View.GONE);
        }
        // An empty login-with value means no login has happened, so the profile stays hidden and
        // the button invites login. The mobile-validation check runs only after a login exists.
        if (UserDetails.getLoginWith(getApplicationContext()).isEmpty()) {
            login_button.setText("Login to see Profile");
            login_button.setVisibility(View.VISIBLE);
            profile.setVisibility(View.GONE);

        }else if(!UserDetails.isMobileValidated(getApplicationContext())){
            login_button.setText("Validate mobile to see Profile");
            login_button.setVisibility(View.VISIBLE);
            profile.setVisibility(View.GONE);
        }
        else {
            login_button.setVisibility(View.GONE);
            profile.setVisibility(View.VISIBLE);
            // Stored values are drawn at once, and LoginAsync below redraws them after the sign-in
            // reply arrives.
            setAddress();


            UserProfileActivity.LoginAsync task = new UserProfileActivity.LoginAsync();
            // On HONEYCOMB and later, the thread-pool executor lets this task run alongside other
            // AsyncTasks instead of queuing behind them on the default serial executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                task.execute();

        }

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Both branches fall through to return true, so every item counts as handled, including
        // ones matched by neither id.
        if (item.getItemId() == android.R.id.home ){
            onBackPressed();
        }
        else if(item.getItemId() == R.id.menu_manage_card)
        {
            gotosavedCards();
        }





        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.profile_menu, menu);
        MenuItem menu_showmanagecards = menu.findItem(R.id.menu_manage_card);

        // The manage-cards entry is shown only when a mobile number is stored and validated. This
        // is judged when the menu is built, so a later change takes effect only after the menu is
        // recreated.
        if(UserDetails.getMobileNo(context) != null && UserDetails.isMobileValidated(context))
        {
            menu_showmanagecards.setVisible(true);
        }
        else
        {
            menu_showmanagecards.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Takes a View so it can serve as a click handler bound from the layout.
     */
    public void goBack(View view){
        onBackPressed();


    }

    public void gotosavedCards()
    {
        Intent showsavedcardsActivity = new Intent(this, ShowsavedcardsActivity.class);
        startActivity(showsavedcardsActivity);
    }

    public void saveEditedAddress(View view){
        DeliveryAddress profileAddress = new DeliveryAddress();
        if (editusername.getText().toString().trim().length() == 0) {
            Toast.makeText(getApplicationContext(), "Please enter atleast name", Toast.LENGTH_LONG).show();
        } else {
            userName = editusername.getText().toString().trim();
            UserDetails.setUserName(context, userName);
            Log.e("user name",userName);

        if (userEmailId.getText().toString().trim().length() == 0) {
            Toast.makeText(getApplicationContext(), "Please enter email ID", Toast.LENGTH_LONG).show();
        } else {
            userEmail = userEmailId.getText().toString().trim();
            String emailPattern1 = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z]+";
            String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z]+\\.+[a-z]+";
            if (userEmail.matches(emailPattern) || userEmail.matches(emailPattern1)) {
                // The email is stored only once it passes the patterns.
                previousEmail = UserDetails.getEmail(context);
                previousProfileAddress = UserDetails.getProfileAddress(context);
                previousDeliveryAddress = UserDetails.getDeliveryAddress(context);
                UserDetails.setEmail(context, userEmail);
                // By this point the valid email is already stored, so a later empty field leaves
                // the new email in UserDetails without any request being sent.
                if (text_address1.getText().toString().trim().length() == 0) {
                Toast.makeText(getApplicationContext(), "Please enter address line1", Toast.LENGTH_LONG).show();
            } else {
                userAddressLine1 = text_address1.getText().toString().trim();
                profileAddress.setAddress1(userAddressLine1);


                if (text_address2.getText().toString().trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter address line2", Toast.LENGTH_LONG).show();
                }
                else{
                    userAddresLine2 = text_address2.getText().toString().trim();
                    profileAddress.setAddress2(userAddresLine2);
                    if (Auto_complete_area.getText().toString().trim().length() == 0) {
                        Toast.makeText(getApplicationContext(), "Please enter area", Toast.LENGTH_LONG).show();
                    } else {
                        userArea = Auto_complete_area.getText().toString().trim();
                        profileAddress.setArea(userArea);
                        // No zip code is collected on this form, so it is always sent as blank.
                        profileAddress.setZipcode("");
                        if (Autocomplete_city.getText().toString().trim().length() == 0) {
                            Toast.makeText(getApplicationContext(), "Please enter city", Toast.LENGTH_LONG).show();
                        } else {
                            userCity = Autocomplete_city.getText().toString().trim();
                            profileAddress.setCity(userCity);

                                    // Profile and delivery address are set to the same object. The
                                    // rollback in sendProfileAsync therefore restores both
                                    // separately.
                                    UserDetails.setProfileAddress(context, profileAddress);
                                    UserDetails.setDeliveryAddress(context, profileAddress);
                                    // The user id is not known locally, so IsLoggedinAsync fetches
                                    // it first, and only that task's success starts the actual
                                    // profile upload.
                                    IsLoggedinAsync task = new IsLoggedinAsync();

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    else
                                        task.execute();
                                }
                            }
                        }
                    }

                } else {
                Toast.makeText(getApplicationContext(), "Please enter valid email address", Toast.LENGTH_SHORT).show();
            }

        }
    }
    }
    /**
     * Switches to read-only mode and fills the name, email and address views from UserDetails,
     * leaving a view unchanged when its stored value is empty or absent. The address is joined as
     * "line1,\nline2\narea\ncity", one part per line.
     */
    public void setAddress(){
        address_container.setVisibility(View.VISIBLE);
        edit_address_container.setVisibility(View.GONE);

        Log.e("enter into address", "address");
        // These two views are looked up here, not in onCreate, so they are bound on the first
        // call.
        username = (TextView) findViewById(R.id.user_nm);
        address = (TextView) findViewById(R.id.address);
        username.setTypeface(null, Typeface.BOLD);
        if (!UserDetails.getUserName(context).isEmpty()) {

            Log.e("name",UserDetails.getUserName(context));

            username.setText("" + UserDetails.getUserName(context));
        }
        if (!UserDetails.getEmail(context).isEmpty()&&UserDetails.getEmail(context)!=null) {

            Log.e("name",UserDetails.getEmail(context));

            email.setText("" + UserDetails.getEmail(context));
        }

        if (UserDetails.getProfileAddress(context) != null) {

            DeliveryAddress sharedPreferenceDeliveryAddress = UserDetails.getProfileAddress(context);

            Log.e("not null", "null");

            Log.e("address1", "" + sharedPreferenceDeliveryAddress.getAddress1());
            address.setText(sharedPreferenceDeliveryAddress.getAddress1() + ",\n" + sharedPreferenceDeliveryAddress.getAddress2() + "\n" + sharedPreferenceDeliveryAddress.getArea() + "\n" + sharedPreferenceDeliveryAddress.getCity());
        } else {
            Log.e("null", "null");
        }

    }
    /**
     * Uses the same login and validation checks as onResume. Returning from LoginActivity or
     * MObileValidatorActivity brings the activity back through onResume, which redraws the screen.
     */
    public void sendToLogin(View v) {
        if (UserDetails.getLoginWith(getApplicationContext()).isEmpty()) {
            Intent login = new Intent(getApplicationContext(), LoginActivity.class);
            startActivityForResult(login, activityUserProfile);
        }else if(!UserDetails.isMobileValidated(getApplicationContext())){
            Intent mobilevalidate = new Intent(getApplicationContext(), MObileValidatorActivity.class);
            startActivity(mobilevalidate);
        }
        else {
            LoginAsync task = new LoginAsync();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                task.execute();

        }
    }

    /**
     * Signs in again with the stored mobile number so the gift count can be refreshed. It returns
     * "success" or "error" for connectivity, and keeps the parsed reply in its own userResponse
     * field.
     */
    public class LoginAsync extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDlg;
        String connectedOrNot;
        String response;

        UserResponse userResponse;

        @Override
        protected void onPreExecute() {
            progressDlg = ProgressDialog.show(UserProfileActivity.this, "", "Loading");
            // The loading dialog cannot be dismissed by the user. It closes only in onPostExecute.
            progressDlg.setCancelable(false);

        }


        @Override
        protected String doInBackground(String... strings) {
            CheckConnection checkConnection = new CheckConnection(getApplicationContext());
            if (checkConnection.isConnectingToInternet()) {
                connectedOrNot = "success";
                String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                String code = UserDetails.getCountryCode(context);
                // Default to India's country code when a mobile number exists without one
                if(!UserDetails.getMobileNo(getApplicationContext()).equalsIgnoreCase("")&&code.equalsIgnoreCase("")){
                    UserDetails.setCountryCode(context,"91");
                }

                // Read again because the line above may have just stored a default.
                code=UserDetails.getCountryCode(context);
                // The country code and number are joined with no separator. For example, code "91"
                // and number "12345" are sent as mobileno "9112345".
                String data = "{\"mobileno\":\"" + code + UserDetails.getMobileNo(getApplicationContext()) + "\",\"deviceid\":\"" + android_id + "\"}";

                Log.e("data", data);
                response = ServerConnection.executePost1(context, data, "/api/v3/user/signin");
                Log.e(" LoginAsync response", response);

                try {
                    Gson gson = new Gson();
                    // Gson returns null for a null or empty response string. onPostExecute treats
                    // that like a lost connection.
                    userResponse = gson.fromJson(response, UserResponse.class);

                } catch (Exception er) {

                    Log.e(" LoginAsync error", "" + er);
                    er.printStackTrace();

                    userResponse = null;

                }


            } else {
                connectedOrNot = "error";
            }


            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String s) {
            progressDlg.dismiss();
            // When offline, this task never assigns userResponse, so it is still null here. The
            // offline case therefore shows its toast from this first branch, and the connectivity
            // check below is reached only when a reply was parsed.
            if (userResponse == null) {

                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();

            } else {
                if (s.equalsIgnoreCase("success")) {
                    if (userResponse.getCode().equalsIgnoreCase("success")) {
                        UserDetails.setGiftCount(context,userResponse.getUser().getGiftcount());
                        // Applies the same zero-hides rule as onResume, using the freshly stored
                        // count.
                        giftcount.setVisibility(UserDetails.getGiftCount(context) != 0 ? View.VISIBLE : View.GONE);
                        giftcount.setText("Your total gift count:" + UserDetails.getGiftCount(context));

                        setAddress();



                    } else {
                        Toast.makeText(getApplicationContext(), "Server is not responding please try letter", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }
    /**
     * Switches to edit mode and pre-fills the form from UserDetails. A field keeps its current
     * text when there is nothing stored for it.
     */
    public void editAddress(View v){
        address_container.setVisibility(View.GONE);
        edit_address_container.setVisibility(View.VISIBLE);
        DeliveryAddress profileAddress = new DeliveryAddress();
        if (!UserDetails.getUserName(context).isEmpty()) {

            Log.e("name",UserDetails.getUserName(context));

            editusername.setText("" + UserDetails.getUserName(context));
        }
        if (!UserDetails.getEmail(context).isEmpty()) {

            Log.e("email",UserDetails.getEmail(context));

            userEmailId.setText("" + UserDetails.getEmail(context));
        }


        // The address object created above is replaced here by the stored one, which may be null.
        // In that case the four address fields are left as they were.
        profileAddress=UserDetails.getProfileAddress(context);
        if (profileAddress != null) {
            text_address1.setText("" + profileAddress.getAddress1());
            text_address2.setText("" + profileAddress.getAddress2());
            Auto_complete_area.setText("" + profileAddress.getArea());
            Autocomplete_city.setText("" + profileAddress.getCity());


        }

    }
    /**
     * Runs on the background thread inside sendProfileAsync. The payload is built from values
     * already stored in UserDetails, not from the form, which is why saveEditedAddress writes them
     * before starting the chain. It returns the server's reply, or "" when anything throws.
     */
    public String sendprofiledata(){
        String sendprofile ="";
    ProfileDataBean profileDataBean=new ProfileDataBean();
        try {


            GsonBuilder gBuild = new GsonBuilder();
            Gson gson = gBuild.disableHtmlEscaping().create();
            UserData userData = new UserData();
            if (UserDetails.getUserName(context) != null) {
                userData.setFirstname(UserDetails.getUserName(context));
            }
            if (UserDetails.getEmail(context) != null) {
                userData.setEmail(UserDetails.getEmail(context));
            }


            if (UserDetails.getProfileAddress(context) != null) {
                userData.setLocation(UserDetails.getProfileAddress(context));
            }


            profileDataBean.setUserdata(userData);


            String jsonToSendOverServer = gson.toJson(profileDataBean);

            // The user id comes from IsLoggedinAsync, so this must run after that task succeeds.
            sendprofile = ServerConnection.executePut(jsonToSendOverServer,"/api/v3/user/"+userid.trim());

        }

        catch(Exception e){
            e.printStackTrace();

        }
        return sendprofile;

    }



    /**
     * Uploads the edited profile and, on a success code, redraws the read-only view. On a
     * non-success code it rolls back the stored email and addresses.
     */
    class sendProfileAsync extends AsyncTask<String, Integer, String> {

        ProgressDialog dialog1;
        String connectedOrNot = "";
        String response = "";

        SignupResult signupResult;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog1 = ProgressDialog.show(UserProfileActivity.this, "",
                    "Please Wait...");
            // Unlike LoginAsync, this dialog can be cancelled by the user, but cancelling does not
            // stop the request.
            dialog1.setCancelable(true);

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                CheckConnection checkConnection = new CheckConnection(getApplicationContext());
                if (checkConnection.isConnectingToInternet()) {
                    connectedOrNot="success";
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);


                        try {
                            // A registration failure is only printed, and the upload below still
                            // goes ahead.
                            regid = gcm.register(SENDER_ID);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                        Log.e("regid", "" + regid);
                    }

                     response = sendprofiledata();
                    Log.e("response of profile",response);
                    Gson gson = new Gson();
                    signupResult = gson.fromJson(response, SignupResult.class);

                }
                else{
                    connectedOrNot ="error";
                }
            } catch (Exception er) {
                Log.e("locationResult error", "#########" + er);
            }
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String s) {
            dialog1.dismiss();

            if (s.equalsIgnoreCase("success")) {
                if (signupResult != null) {
                    if (signupResult.getCode().equalsIgnoreCase("success")) {


                        // These values were already stored in saveEditedAddress, so this writes
                        // them a second time.
                        UserDetails.setUserName(context, userName);
                        UserDetails.setEmail(context, userEmail);


                        setAddress();

                        // Reads the activity-level userResponse set by IsLoggedinAsync, which is
                        // always non-null here because this task is started only after it parsed
                        // successfully.
                        Log.e("userid",""+userResponse.getUser().getUserid());

                    } else {
                        // When the server rejects the update, the address, delivery address and
                        // email that saveEditedAddress stored ahead of the request are put back
                        // to what they were before. The name stays stored.
                        UserDetails.setProfileAddress(context, previousProfileAddress);
                        UserDetails.setDeliveryAddress(context, previousDeliveryAddress);
                        UserDetails.setEmail(context, previousEmail);


                        Toast.makeText(getApplicationContext(), signupResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Server is not responding please try again letter", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks the server for the current session's user. On a success code it records the user id and
     * starts sendProfileAsync. On any other code it closes the dialog and shows nothing.
     */
    class IsLoggedinAsync extends AsyncTask<String, Integer, String> {

        ProgressDialog dialog1;
        String connectedOrNot = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog1 = ProgressDialog.show(UserProfileActivity.this, "",
                    "Please Wait...");
            dialog1.setCancelable(true);

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                CheckConnection checkConnection = new CheckConnection(getApplicationContext());
                if (checkConnection.isConnectingToInternet()) {
                    connectedOrNot="success";

                    // This response string is logged after parsing. A null response from
                    // executeGet would make the log call throw, which the outer catch absorbs.
                    String response = ServerConnection.executeGet(context,"/api/v3/isloggedin");
                    Gson gson = new Gson();
                    // Writes the activity's own userResponse field, which sendProfileAsync relies
                    // on later.
                    userResponse = gson.fromJson(response, UserResponse.class);
                    Log.e("userresponse",response);

                }
                else{
                    connectedOrNot ="error";
                }
            } catch (Exception er) {
                Log.e("locationResult error", "#########" + er);
            }
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String s) {
            dialog1.dismiss();

            if (s.equalsIgnoreCase("success")) {
                if (userResponse != null) {
                    if (userResponse.getCode().equalsIgnoreCase("success")) {


                        Log.e("userid",""+userResponse.getUser().getUserid());

                        // Prefixing with "" turns the id into a string whatever its declared type,
                        // ready for the PUT path.
                        userid=""+userResponse.getUser().getUserid();
                        // The upload starts only from here, so a failed or non-success check never
                        // sends the profile, and the values stored by saveEditedAddress remain in
                        // place.
                        sendProfileAsync task = new sendProfileAsync();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else
                            task.execute();
                    }
                } else {

                    Toast.makeText(getApplicationContext(), "Server is not responding please try again letter", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
