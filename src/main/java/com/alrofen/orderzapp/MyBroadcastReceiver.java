/*
 * Points the GCM broadcast receiver at GCMIntentService by returning that class's fully qualified
 * name.
 */
package com.alrofen.orderzapp;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class MyBroadcastReceiver extends GCMBroadcastReceiver {

    @Override
    protected String getGCMIntentServiceClassName(Context context) {
        return GCMIntentService.class.getName();
    }

}
