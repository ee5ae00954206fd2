// Stand-in for the CleverTap SDK's ActivityLifecycleCallback: register only logs.
package com.clevertap.android.sdk;

import android.app.Application;
import android.util.Log;

public class ActivityLifecycleCallback {
    public static void register(Application application) {
        Log.d("CleverTap", "lifecycle register");
    }
}
