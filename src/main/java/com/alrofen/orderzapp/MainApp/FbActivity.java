/*
 * Starts a Facebook login on its own, or logs out, and reports the outcome to the caller through
 * setResult. With the "callFor" extra missing or equal to "login", it registers callbacks, clicks
 * the LoginButton itself, and receives the result through onActivityResult, which forwards it to
 * the CallbackManager. Any other value logs out, clears the stored login fields in UserDetails and
 * returns RESULT_CANCELED at once. Only a successful login returns RESULT_OK; cancel, error, Back
 * and Up leave the result to the cancelled path.
 */
package com.alrofen.orderzapp.MainApp;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.profile.UserDetails;
import com.google.gson.Gson;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FbActivity extends BaseActivity {

    private static final int VALIDATION = 100;
    CallbackManager callbackManager;
    LoginButton loginButton;
    LoginManager loginManager;
    TextView fbMessage;
    String callFor = "login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb);
        setTitle("Facebook");

        // Computes a SHA digest of each signing certificate of this package and logs it
        // Base64-encoded. Failures are only printed and do not stop the screen.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getApplicationContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Log.e("try", getApplicationContext().getPackageName());
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fbMessage = (TextView) findViewById(R.id.fb_message);


        loginManager = LoginManager.getInstance();
        if (getIntent().getStringExtra("callFor") != null) {
            callFor = getIntent().getStringExtra("callFor");
        }


        // When the current token becomes null, it resets the stored mobile number and login method
        // and marks the mobile as not validated, matching the logout branch below.
        AccessTokenTracker accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldTokan, AccessToken newTokan) {
                if (newTokan == null) {
                    UserDetails.setMobileNo(getApplicationContext(), "");
                    UserDetails.setLoginWith(getApplicationContext(), "");
                    UserDetails.setMobileNo(getApplicationContext(), "");
                    UserDetails.setMobileValidated(getApplicationContext(), "no");
                }
            }
        };

        if (callFor.equals("login")) {
            addFaceBookCallbacks();
            loginButton = (LoginButton) findViewById(R.id.login_button);
            // Starts the login flow without a user tap. This needs addFaceBookCallbacks to have
            // run first, so callbackManager exists when onActivityResult forwards the result.
            loginButton.performClick();
        } else {
            loginManager.logOut();

            UserDetails.setMobileNo(getApplicationContext(), "");
            UserDetails.setLoginWith(getApplicationContext(), "");
            UserDetails.setMobileNo(getApplicationContext(), "");
            UserDetails.setMobileValidated(getApplicationContext(), "no");

            Intent returnIntent = new Intent();
            setResult(RESULT_CANCELED, returnIntent);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    public void addFaceBookCallbacks() {
        callbackManager = CallbackManager.Factory.create();

        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                fbMessage.setVisibility(View.VISIBLE);

                // Stores the first and last name when the profile changes. Any exception, for
                // example from a null newProfile, is ignored.
                ProfileTracker profileTracker = new ProfileTracker() {
                    @Override
                    protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                        try {
                            UserDetails.setUserName(getApplicationContext(), newProfile.getFirstName());
                            UserDetails.setUserLastName(getApplicationContext(), newProfile.getLastName());
                            Log.e("Profile new", newProfile.getFirstName() + "  " + newProfile.getLastName());
                        } catch (Exception e) {

                        }
                    }
                };

                // Only the login method is recorded before returning RESULT_OK. The name fields
                // are filled only if the profile tracker fires.
                UserDetails.setLoginWith(getApplicationContext(), "FACEBOOK");

                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                finish();
            }

            @Override
            public void onCancel() {
                // Cancel and error neither finish the screen nor set a result, so the user stays
                // here until Back or Up returns RESULT_CANCELED.
                Log.e("In Cancel", "#######Cancel");

            }

            @Override
            public void onError(FacebookException exception) {
                Log.e("In Error", new Gson().toJson(exception));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If LoginActivity.validated is already set, the screen closes through onBackPressed,
        // which returns RESULT_CANCELED.
        if (LoginActivity.validated) {
            onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up acts like Back. Every menu item is reported as handled, whatever its id.
        if (item.getItemId() == android.R.id.home) {
            Intent returnIntent = new Intent();
            setResult(RESULT_CANCELED, returnIntent);
            finish();
        }

        return true;
    }


    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the login activity's result to the Facebook SDK, which then calls the
        // onSuccess, onCancel or onError callbacks registered in addFaceBookCallbacks.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }
}
