/*
 * Sign-in screen that collects a name, a country, a mobile number and, outside India, an email,
 * then registers them with the server's signup endpoint. On creation GetCountry loads the country
 * list from /api/v3/location into the country autocomplete field, and choosing a country shows or
 * hides the email field. loginUser validates the form, finds the country code in the loaded list
 * and stores username, mobileno, code and email in fields. ValidateMobile then reads those fields
 * in the background, posts them, and opens mobile validation for code "91" or OTP verification for
 * any other code. Google and Facebook sign-in run as child activities. The check field ("Login" or
 * "validate") decides where leaving the screen leads.
 */
package com.alrofen.orderzapp.MainApp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrofen.orderzapp.HomeResult.Beans.LocationResult;
import com.alrofen.orderzapp.HomeResult.Beans.NameValueBean;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.CheckConnection;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.profile.SignUpBean;
import com.alrofen.orderzapp.profile.SignupResult;
import com.alrofen.orderzapp.profile.UserBean;
import com.alrofen.orderzapp.profile.UserDetails;
import com.google.gson.Gson;

import java.util.ArrayList;

public class InternationalUserActivity extends BaseActivity {
    /**
     * Filled by GetCountry's background step. Stays null until a response is parsed, or if parsing
     * fails. loginUser and setCountryAdapter both read its list.
     */
    LocationResult countryresult = null;
    ArrayAdapter adapterCountry;
    Context context;

    AutoCompleteTextView country;
    EditText user_mobile, emailid, user_name;
    /**
     * Set by loginUser after validation and read by ValidateMobile, so loginUser must finish
     * before the task runs.
     */
    String code = "", mobileno = "", username = "", email = "", name = "";
    SignupResult signupResult;
    /**
     * Request codes for the child activities, matched in onActivityResult.
     */
    public static final int GOOGLE = 1;
    public static final int FACEBOOK = 2;
    public static final int VALIDATION = 3;
    SignUpBean params, result;
    LinearLayout otherlogincontainer;
    /**
     * Either "Login" or the "callfrom" extra when that equals "validate" (any case). onBackPressed
     * branches on it, and it is sent to the next screen as "calledBy".
     */
    String check = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_international_user);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.login_toolbar);
        TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText("Sign In");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findAllIds();

        if (getIntent().getStringExtra("callfrom") != null) {
            // In validate mode the Google and Facebook options are hidden and the extra is kept as
            // given. For example, "Validate" stays "Validate", and later comparisons ignore case.
            if (getIntent().getStringExtra("callfrom").equalsIgnoreCase("validate")) {
                otherlogincontainer.setVisibility(View.GONE);
                check = getIntent().getStringExtra("callfrom");
            } else {
                check = "Login";
            }
        } else {
            check = "Login";
        }

        GetCountry getCountry = new GetCountry();
        // From Honeycomb on, the thread-pool executor lets this task run alongside other
        // AsyncTasks instead of waiting in the serial queue.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getCountry.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            getCountry.execute();
        }

        country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {

                // The item's text comes from string concatenation. "India" in any case hides the
                // email field. Any other country shows it and fills in the stored email when one
                // exists.
                String seCountry = parent.getItemAtPosition(pos) + "";
                if (seCountry.equalsIgnoreCase("india")) {
                    emailid.setVisibility(View.GONE);
                } else {
                    emailid.setVisibility(View.VISIBLE);
                    if (UserDetails.getEmail(context) != null) {
                        String email = UserDetails.getEmail(context);
                        emailid.setText("" + email);
                    }
                }
            }
        });
    }

    public void findAllIds() {
        user_name = (EditText) findViewById(R.id.user_name);
        user_mobile = (EditText) findViewById(R.id.user_mobile);
        emailid = (EditText) findViewById(R.id.emailid);
        country = (AutoCompleteTextView) findViewById(R.id.country_code);
        otherlogincontainer = (LinearLayout) findViewById(R.id.otherlogincontainer);
    }

    public void setCountryAdapter() {
        // Only called after the country response's code is "success", so countryresult is non-null
        // here.
        adapterCountry = new ArrayAdapter(getApplicationContext(), R.layout.spinner_row, countryresult.getResult().getList());
        country.setAdapter(adapterCountry);
    }

    public void loginWithFaceBook(View v) {
        Intent intent = new Intent(getApplicationContext(), FbActivity.class);
        startActivityForResult(intent, FACEBOOK);
    }

    public void loginWithGoogle(View v) {
        Intent intent = new Intent(getApplicationContext(), GoogleActivity.class);
        startActivityForResult(intent, GOOGLE);
    }

    /**
     * Checks run in order: name, country text, country found in the list, mobile, then email. The
     * first failure shows a toast, focuses that field where it does so, and stops without starting
     * ValidateMobile.
     */
    public void loginUser(View view) {
        if (user_name.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), "Please Enter Name", Toast.LENGTH_SHORT).show();
            user_name.requestFocus();
        } else {
            username = user_name.getText().toString().trim();
            if (country.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), "Please Select Country", Toast.LENGTH_SHORT).show();
                country.requestFocus();
            } else {
                String countrynm = country.getText().toString();
                Log.e("country name", "" + countrynm);
                boolean countryavialable = false;
                // countryresult stays null until GetCountry parses a response. A list that did not
                // load matches no country, so the user is asked to select one.
                ArrayList<NameValueBean> countries = countryresult == null ? new ArrayList<NameValueBean>() : countryresult.getResult().getList();
                // The loop does not stop at the first match, so if several names match ignoring
                // case, the last one's code is used. For example, "INDIA" typed by hand matches an
                // entry named "India".
                for (int i = 0; i < countries.size(); i++) {
                    Log.e("nm of country", "" + countries.get(i).getName());
                    if (countrynm.equalsIgnoreCase(countries.get(i).getName())) {
                        code = countries.get(i).getCode();
                        Log.e("code", "" + code);
                        countryavialable = true;
                    }
                }
                if (!countryavialable) {
                    Toast.makeText(getApplicationContext(), "Please Select Country", Toast.LENGTH_SHORT).show();
                    country.requestFocus();
                } else {
                    // For "91", exactly 10 characters are required, counted after trimming. Other
                    // codes accept any non-empty text.
                    if (code.trim().equalsIgnoreCase("91")) {
                        // For example, "9876543210" passes. "98765 43210" trims to 11 characters
                        // and is rejected.
                        if (user_mobile.getText().toString().equals("") || user_mobile.getText().toString().trim().length() != 10) {
                            Toast.makeText(getApplicationContext(), "Please Enter valid mobile number", Toast.LENGTH_SHORT).show();
                            user_mobile.requestFocus();
                            return;
                        } else {
                            mobileno = user_mobile.getText().toString().trim();
                        }
                    } else {
                        if (user_mobile.getText().toString().equals("")) {
                            Toast.makeText(getApplicationContext(), "Please Enter valid mobile number", Toast.LENGTH_SHORT).show();
                            user_mobile.requestFocus();
                            return;
                        } else {
                            mobileno = user_mobile.getText().toString().trim();
                        }
                    }

                    // Clearing email for "91" means ValidateMobile leaves the email out of the
                    // signup request.
                    if (code.trim().equalsIgnoreCase("91")) {
                        email = "";
                    } else {
                        if (emailid.getText().toString().equals("")) {
                            Toast.makeText(getApplicationContext(), "Please Enter EmailID", Toast.LENGTH_SHORT).show();
                            emailid.requestFocus();
                            return;
                        } else {
                            email = emailid.getText().toString().trim();

                            String EMAIL_REGEX1 =
                                    "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z]+";

                            String EMAIL_REGEX =
                                    "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z0-9-]+\\.+[a-zA-Z]+";

                            if (!email.matches(EMAIL_REGEX) && !email.matches(EMAIL_REGEX1)) {
                                Toast.makeText(getApplicationContext(), "Please enter valid email address", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                    ValidateMobile validateMobile = new ValidateMobile();
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        validateMobile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        validateMobile.execute();
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful validation sets RESULT_OK before navigating away. Successful Google or
        // Facebook sign-in navigates without setting a result.
        if (requestCode == VALIDATION) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                onBackPressed();
            }
        } else if (requestCode == GOOGLE) {
            if (resultCode == RESULT_OK) {
                onBackPressed();
            }
        } else if (requestCode == FACEBOOK) {
            if (resultCode == RESULT_OK) {
                onBackPressed();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Set on every back path, including validate mode.
        SplashActivity.skipped = true;
        if (check.equalsIgnoreCase("Login")) {
            finish();
            // When both the stored city and area are empty, the user is sent to AreaActivity to
            // choose a location, and otherwise to HomeActivity. Both use FLAG_ACTIVITY_CLEAR_TOP.
            if (UserDetails.getCity(context).equalsIgnoreCase("")
                    && UserDetails.getArea(context).equalsIgnoreCase("")) {
                Intent it_area = new Intent(this, AreaActivity.class);
                it_area.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it_area);
            } else {
                Intent it_home = new Intent(this, HomeActivity.class);
                it_home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it_home);
            }
        } else if (check.equalsIgnoreCase("validate")) {
            // In validate mode the screen just closes and control returns to whatever started it.
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button only finishes. It skips the AreaActivity or HomeActivity
                // navigation that onBackPressed does.
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Fetches the country list while a non-cancelable dialog blocks the screen. The result string
     * is "success" when a connection was present and "error" when none was, and the parsed list
     * lands in countryresult.
     */
    class GetCountry extends AsyncTask<String, Integer, String> {
        ProgressDialog dialog3;
        String connectedOrNot;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog3 = ProgressDialog.show(InternationalUserActivity.this, "Loading ", "Please Wait...");
            dialog3.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                boolean isconnected = false;
                CheckConnection checkConnection = new CheckConnection(getApplicationContext());
                isconnected = checkConnection.isConnectingToInternet();
                if (isconnected == true) {
                    connectedOrNot = "success";
                    String url = "/api/v3/location";
                    String response = ServerConnection.executeGet(context, url);
                    // If the request or the parse throws, connectedOrNot is already "success" and
                    // countryresult stays null, so onPostExecute shows the server-not-responding
                    // message.
                    countryresult = new Gson().fromJson(response, LocationResult.class);
                } else {
                    connectedOrNot = "error";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog3.dismiss();
            if (connectedOrNot.equalsIgnoreCase("success")) {
                if (countryresult != null) {
                    // The code check ignores case. A response with any other code leaves the
                    // country field without suggestions and shows no message.
                    if (countryresult.getCode().equalsIgnoreCase("success")) {
                        setCountryAdapter();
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
     * Sends the signup request built from the fields loginUser filled in, then routes by the
     * server's code.
     */
    public class ValidateMobile extends AsyncTask<String, Integer, String> {
        String connectedOrNot, regid;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            progressDialog = ProgressDialog.show(InternationalUserActivity.this, "Sending Details", "Please Wait...");
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            boolean isInternetPresent = false;
            CheckConnection cd = new CheckConnection(getApplicationContext());
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent == true) {
                connectedOrNot = "success";

                InternationalUserActivity.this.params = new SignUpBean();
                UserBean user = new UserBean();
                user.setFirstname("" + username);
                user.setMobileno(mobileno);
                user.setCountrycode(code);
                // The push registration id stored for this device at the last registration.
                regid = UserDetails.getGCMRegisterID(context);
                user.setGcmregistrationid(regid);
                // Email is included only when non-empty, so a "91" signup carries no email.
                if (!email.trim().equalsIgnoreCase(""))
                    user.setEmail(email);

                InternationalUserActivity.this.params.setUser(user);
                Log.e("params", new Gson().toJson(InternationalUserActivity.this.params));

                String url = "/api/v3/user/signup";
                // The body is the JSON of the SignUpBean. It is kept in the outer params field and
                // logged before sending.
                String res = ServerConnection.executePost1(context, new Gson().toJson(InternationalUserActivity.this.params), url);
                Log.e("res", res);
                try {
                    // Only parsing is guarded. A failed parse clears signupResult, so no earlier
                    // attempt's result is used.
                    signupResult = new Gson().fromJson(res, SignupResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    signupResult = null;
                }
            } else {
                connectedOrNot = "error";
            }
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (connectedOrNot.equalsIgnoreCase("success")) {
                if (signupResult != null) {
                    // Compared exactly, in upper case, unlike the case-insensitive "success" check
                    // for countries.
                    if (signupResult.getCode().equals("SUCCESS")) {
                        // The "91" flow is started for a result under VALIDATION, so
                        // onActivityResult can finish this screen. The VerifyOTP flow uses
                        // startActivity, so no result comes back here.
                        if (code.equalsIgnoreCase("91")) {
                            Intent it = new Intent(getApplicationContext(), MObileValidatorActivity.class);
                            it.putExtra("callFrom", "MOBILE");
                            it.putExtra("mobileNo", mobileno);
                            it.putExtra("name", username);
                            it.putExtra("code", code);
                            it.putExtra("calledBy", check);
                            Log.e("check---callby", check);
                            startActivityForResult(it, VALIDATION);
                        } else {
                            Intent it = new Intent(getApplicationContext(), VerifyOTP.class);
                            it.putExtra("callFrom", "MOBILE");
                            it.putExtra("mobile", mobileno);
                            if (signupResult.getEmailid() != null) {
                                it.putExtra("emailid", signupResult.getEmailid());
                                if (email.equals(signupResult.getEmailid())) {
                                    it.putExtra("change", "0");
                                } else {
                                    it.putExtra("change", "1");
                                }
                                UserDetails.setEmail(context, signupResult.getEmailid());
                            } else {
                                it.putExtra("emailid", email);
                                it.putExtra("change", "0");
                                UserDetails.setEmail(context, email);
                            }
                            it.putExtra("code", code);
                            it.putExtra("callFrom", "MOBILE");
                            it.putExtra("calledBy", check);
                            startActivity(it);
                        }
                    } else if (signupResult.getCode().equals("AV001")) {
                        Toast.makeText(getApplicationContext(), signupResult.getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (signupResult.getCode().equalsIgnoreCase("error")) {
                        Toast.makeText(getApplicationContext(), signupResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Server is not responding please try letter", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
