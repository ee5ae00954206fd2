package com.alrofen.orderzapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alrofen.orderzapp.profile.UserDetails;

/**
 * Stores the install referrer. CleverTapGCMBroadcastReciever runs it on every intent it gets, so
 * intents without a "referrer" extra are ignored.
 */
public class ReferralReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null)
            UserDetails.setReferralID(context, referrer);
    }
}
