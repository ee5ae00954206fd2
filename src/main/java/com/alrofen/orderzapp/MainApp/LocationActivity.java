package com.alrofen.orderzapp.MainApp;

/**
 * "Use GPS location": SplashActivity's location path. The callers blank the stored location, so
 * onResume's fromSP asks for a GPS fix, loads home data for it and opens home, or falls back to
 * the area picker. SplashActivity.onCreate skips its start-up parts for this class.
 */
public class LocationActivity extends SplashActivity {
}
