// Stand-in for the Facebook SDK's AppEventsLogger: app events are only logged.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

/**
 * Only debug-logs each call, while the real Facebook SDK records and sends these app events.
 */
public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Context context) {
        Log.d(TAG, "activateApp");
    }

    public static void deactivateApp(Context context) {
        Log.d(TAG, "deactivateApp");
    }

    public void logEvent(String eventName) {
        Log.d(TAG, eventName);
    }
}
