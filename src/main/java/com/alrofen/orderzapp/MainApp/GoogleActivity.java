/*
 * Signs the user in with a Google account through a GoogleApiClient built with the Plus API and
 * the "profile" scope. It saves the account name as the user's email and the login method in
 * UserDetails, then returns RESULT_OK to the caller. Connecting starts in onCreate and again in
 * onStart. A failure that has a resolution opens the resolution screen under RC_SIGN_IN, and its
 * result triggers a reconnect. mShouldResolve and mIsResolving allow one resolution at a time and
 * stop retrying once the user cancels. Sign-out, back and the home button all return
 * RESULT_CANCELED.
 */
package com.alrofen.orderzapp.MainApp;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.profile.UserDetails;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;

public class GoogleActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * RequestCode for sign-in
     */
    private static final int RC_SIGN_IN = 0;
    // Google client to communicate with Google
    private GoogleApiClient mGoogleApiClient;
    /**
     * True while a resolution screen started by onConnectionFailed is open, so a second failure
     * callback does not launch another one.
     */
    private boolean mIsResolving = false;
    /**
     * Should we automatically resolve ConnectionResults when possible?
     */
    private boolean mShouldResolve = false;

    LinearLayout signOutUi;
    /**
     * Defaults to "login", which finishes the activity as soon as a connection succeeds. Any other
     * value from the "callFor" extra keeps the screen open with the sign-out UI shown.
     */
    String callFor = "login";
    private static final int VALIDATION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goole_login);
        setTitle("Google");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        signOutUi = (LinearLayout) findViewById(R.id.sign_out_ui);

        if (getIntent().getStringExtra("callFor") != null) {
            callFor = getIntent().getStringExtra("callFor");
        }
        Log.e("Google activity", callFor);

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(Plus.API)
                .addScope(new Scope("profile")).build();
        // Sets mShouldResolve before onStart calls connect, so the first failure (for example, no
        // account chosen yet) opens the account picker or permission screen.
        onSignInClicked();
    }

    @Override
    protected void onStart() {
        super.onStart();

        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Pairs with the connect in onStart, so the client only stays connected while the activity
        // is visible.
        mGoogleApiClient.disconnect();
    }

    /**
     * Begin the sign-in process and automatically attempt to resolve any
     * errors that occur.
     */
    private void onSignInClicked() {
        mShouldResolve = true;
        mGoogleApiClient.connect();
    }

    public void signOutGoogle(View v) {
        onSignOutClicked();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("G+ login activity", "onActivityResult:" + requestCode + ":"
                + resultCode + ":" + data);
        if (requestCode == RC_SIGN_IN) {
            // If the error resolution was not successful we should not
            // resolve further.
            if (resultCode != RESULT_OK) {
                mShouldResolve = false;
            }
            mIsResolving = false;
            // Reconnects after the resolution screen closes. If the user cancelled it,
            // mShouldResolve is now false, so a further failure is left alone instead of reopening
            // the screen.
            mGoogleApiClient.connect();
        }

        // A RESULT_OK under request code 1 is passed back to this activity's caller as RESULT_OK.
        if (requestCode == VALIDATION && resultCode == RESULT_OK) {
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Cleared once connected, so later connection failures in this session do not open
        // resolution screens.
        mShouldResolve = false;
        // Show the signed-in UI
        String accName = Plus.AccountApi.getAccountName(mGoogleApiClient);
        UserDetails.setEmail(getApplicationContext(), accName);
        UserDetails.setLoginWith(getApplicationContext(), "GOOGLE");
        showSignedInUI();
    }

    public void showSignedInUI() {
        signOutUi.setVisibility(View.VISIBLE);
        if (callFor.equals("login")) {
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * Sign-out from google
     */
    private void onSignOutClicked() {
        UserDetails.setMobileNo(getApplicationContext(), "");
        UserDetails.setLoginWith(getApplicationContext(), "");
        UserDetails.setMobileNo(getApplicationContext(), "");
        UserDetails.setMobileValidated(getApplicationContext(), "no");

        // Clear the default account so that GoogleApiClient will not
        // automatically connect in the future.
        if (mGoogleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            mGoogleApiClient.disconnect();
        }
        Intent returnIntent = new Intent();
        // InternationalUserActivity only acts on RESULT_OK from this screen, so a sign-out there
        // changes nothing in its navigation.
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Could not connect to Google Play Services. The user needs to select
        // an account, to grant permissions or resolve an error in order to sign in.
        if (!mIsResolving && mShouldResolve) {
            if (connectionResult.hasResolution()) {
                try {
                    connectionResult.startResolutionForResult(this,
                            RC_SIGN_IN);
                    // Set only after the resolution screen started. A SendIntentException skips it
                    // and falls into the retry below.
                    mIsResolving = true;
                } catch (IntentSender.SendIntentException e) {
                    Log.e("G+ login activity",
                            "Could not resolve ConnectionResult.", e);
                    mIsResolving = false;
                    // Retries the connection with mShouldResolve still true, so the next failure
                    // can try resolving again.
                    mGoogleApiClient.connect();
                }
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item. Only the home button acts, by cancelling like
        // onBackPressed.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent returnIntent = new Intent();
                setResult(RESULT_CANCELED, returnIntent);
                finish();
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

}
