package com.alrofen.orderzapp.MainApp;

import android.content.Intent;
import android.os.Bundle;

import com.alrofen.orderzapp.data.Data;

/**
 * "Use GPS location": SplashActivity's location path. The callers blank the stored location, so
 * onResume's fromSP asks for a GPS fix, loads home data for it and opens home, or falls back to
 * the area picker. SplashActivity.onCreate skips its start-up parts for this class.
 * A guest (skipped sign-in) ends where a signed-in user does, and stays a guest.
 */
public class LocationActivity extends SplashActivity {
    boolean guest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // SplashActivity.onCreate resets skipped.
        guest = skipped;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void goToHome() {
        skipped = guest;
        super.goToHome();
    }

    @Override
    public void notFromSP() {
        skipped = guest;
        if (guest && !fromGPS) {
            Data.data = null;
            startActivity(new Intent(getApplicationContext(), AreaActivity.class));
        }
        else super.notFromSP();
    }
}
