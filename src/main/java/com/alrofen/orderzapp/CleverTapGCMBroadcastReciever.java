/*
 * For each broadcast it receives, passes the intent extras to CleverTap to build a notification,
 * then sends the same context and intent to a new ReferralReceiver instance.
 */
package com.alrofen.orderzapp;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.clevertap.android.sdk.CleverTapAPI;

public class CleverTapGCMBroadcastReciever extends WakefulBroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    CleverTapAPI.createNotification(context, intent.getExtras());
    ReferralReceiver receiver = new ReferralReceiver();
    receiver.onReceive(context, intent);
  }
}
