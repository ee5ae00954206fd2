/*
 * Registers the CleverTap lifecycle callback and initialises the Facebook SDK in every subclass's
 * onCreate. Each time the screen resumes or pauses, it logs a Facebook app event named after that
 * screen.
 */
package com.alrofen.orderzapp.MainApp;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public class BaseActivity extends AppCompatActivity {
    Context context;
    AppEventsLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityLifecycleCallback.register(this.getApplication());
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        logger = AppEventsLogger.newLogger(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
        // getLocalClassName can include a package prefix such as MainApp.AreaActivity; keeping
        // only the last dot-separated segment gives event names like AreaActivity ENTER.
        String[] temp = getLocalClassName().split("\\.");
        logger.logEvent(temp[temp.length - 1] + " ENTER");
    }

    @Override
    protected void onPause() {
        super.onPause();
        String[] temp = getLocalClassName().split("\\.");
        logger.logEvent(temp[temp.length - 1] + " EXIT");
        AppEventsLogger.deactivateApp(this);
    }
}
