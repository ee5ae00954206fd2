/*
 * Receives GCM callbacks and routes them to the Konotor SDK. Messages that Konotor recognises go
 * to its message handler. Error ids, registration ids and unregistration ids are logged and then
 * handed to the matching Konotor method.
 */
package com.alrofen.orderzapp;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.demach.konotor.Konotor;
import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {
    public static final String TAG = GCMIntentService.class.getName();


    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
        Log.e("call", "konotor");
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.e("onmessage", "onmessage");
        // isKonotorMessage picks the branch. For other pushes, reading and logging the "key1"
        // extra sits in a catch-all block, so any exception there, such as one from missing
        // extras, is ignored and the message is dropped.
        if (Konotor.getInstance(context).isKonotorMessage(intent))
            Konotor.getInstance(context).handleGcmOnMessage(intent);
        else {
            //handle other push notifications...
            try {

                Log.e("enter into code 1_----", intent.getExtras().getString("key1"));
                intent.getExtras().getString("key1");

            } catch (Exception e) {

            }

        }
    }

    @Override
    protected void onError(Context context, String errorId) {


        Log.e("error", errorId);
        Konotor.getInstance(context).handleGcmOnError(errorId);

    }

    @Override
    protected void onRegistered(Context context, String registrationId) {

        Log.e("register", registrationId);


        Konotor.getInstance(context).handleGcmOnRegistered(registrationId);

    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.e("unregister", registrationId);
        Konotor.getInstance(context).handleGcmOnUnRegistered(registrationId);

    }

}
