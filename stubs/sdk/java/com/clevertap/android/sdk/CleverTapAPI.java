// Stand-in for the CleverTap SDK's CleverTapAPI: event and profile pushes are only logged;
// createNotification posts a plain notification. No caller names the push extras, so the
// title is read from "nt" and the message from "nm".
package com.clevertap.android.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

import java.util.Map;

public class CleverTapAPI {
    private static final String TAG = "CleverTap";
    private static CleverTapAPI instance;

    public final Event event = new Event();
    public final Profile profile = new Profile();

    /**
     * Never throws either declared exception and ignores the context, unlike the CleverTap SDK,
     * which throws CleverTapMetaDataNotFoundException when the manifest lacks its account
     * metadata.
     */
    public static synchronized CleverTapAPI getInstance(Context context)
            throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied {
        if (instance == null) {
            instance = new CleverTapAPI();
        }
        return instance;
    }

    public static void createNotification(Context context, Bundle extras) {
        if (extras == null || extras.getString("nm") == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "push");
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(extras.getString("nt")).setContentText(extras.getString("nm")).setAutoCancel(true);
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }

    public static class Event {
        public void push(String name) {
            Log.d(TAG, "event " + name);
        }

        public void push(String name, Map<String, Object> actions) {
            Log.d(TAG, "event " + name + " " + actions);
        }
    }

    public static class Profile {
        public void push(Map<String, Object> values) {
            Log.d(TAG, "profile " + values);
        }
    }
}
