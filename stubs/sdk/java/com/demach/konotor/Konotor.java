// Stand-in for the Konotor chat SDK: keeps the settings; chat with support isn't available.
package com.demach.konotor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Konotor {
    private static final String TAG = "Konotor";
    private static Konotor instance;

    String userName, identifier, userEmail, supportName, feedbackScreenTitle, welcomeMessage, appId, appKey;
    final Map<String, String> userMeta = new HashMap<>();
    boolean noPictureMessaging, usesCustomSupportImage, oneWayInbox, noNotificationSound;
    int customNotificationIcon, defaultPriority;

    public static synchronized Konotor getInstance(Context context) {
        if (instance == null) {
            instance = new Konotor();
        }
        return instance;
    }

    public Konotor withUserName(String v) { userName = v; return this; }

    public Konotor withIdentifier(String v) { identifier = v; return this; }

    public Konotor withUserEmail(String v) { userEmail = v; return this; }

    public Konotor withUserMeta(String key, String value) { userMeta.put(key, value); return this; }

    public Konotor withSupportName(String v) { supportName = v; return this; }

    public Konotor withFeedbackScreenTitle(String v) { feedbackScreenTitle = v; return this; }

    public Konotor withWelcomeMessage(String v) { welcomeMessage = v; return this; }

    public Konotor withNoPictureMessaging(boolean v) { noPictureMessaging = v; return this; }

    public Konotor withUsesCustomSupportImage(boolean v) { usesCustomSupportImage = v; return this; }

    public Konotor withCustomNotificationIcon(int v) { customNotificationIcon = v; return this; }

    public Konotor withOneWayInbox(boolean v) { oneWayInbox = v; return this; }

    public Konotor withNoNotificationSound(boolean v) { noNotificationSound = v; return this; }

    public Konotor withDefaultPriority(int v) { defaultPriority = v; return this; }

    public void init(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
        Log.d(TAG, "init " + identifier);
    }

    public void update() {
        Log.d(TAG, "update " + identifier);
    }

    /**
     * Always 0 in this stub, unlike Konotor, which counts the unread support messages.
     */
    public int getUnreadMessageCount() {
        return 0;
    }

    public void launchFeedbackScreen(Activity activity) {
        new AlertDialog.Builder(activity).setMessage("Chat with support isn't available")
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Always false in this stub, so no intent is recognised as a Konotor push, unlike the SDK,
     * which checks the intent's extras.
     */
    public boolean isKonotorMessage(Intent intent) {
        return false;
    }

    public void handleGcmOnMessage(Intent intent) {
        Log.d(TAG, "message " + intent);
    }

    public void handleGcmOnError(String errorId) {
        Log.d(TAG, "error " + errorId);
    }

    public void handleGcmOnRegistered(String registrationId) {
        Log.d(TAG, "registered " + registrationId);
    }

    public void handleGcmOnUnRegistered(String registrationId) {
        Log.d(TAG, "unregistered " + registrationId);
    }
}
