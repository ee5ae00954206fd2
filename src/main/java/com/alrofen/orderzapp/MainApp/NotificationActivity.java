/*
 * Builds one two-line text row per notification and binds the rows to a plain list.
 */
package com.alrofen.orderzapp.MainApp;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alrofen.orderzapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Lists the app's notifications that are still shown, newest first.
 */
public class NotificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getActiveNotifications returns only this app's notifications that are still posted, and
        // needs API level 23.
        StatusBarNotification[] shown = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).getActiveNotifications();
        // Comparing b to a reverses the order so the newest comes first: post times 300, 100 and
        // 200 sort to 300, 200, 100.
        Arrays.sort(shown, new Comparator<StatusBarNotification>() {
            @Override
            public int compare(StatusBarNotification a, StatusBarNotification b) {
                return Long.compare(b.getPostTime(), a.getPostTime());
            }
        });
        ArrayList<String> rows = new ArrayList<>();
        for (StatusBarNotification n : shown) {
            // A missing or null title or text falls back to an empty string instead of the word
            // "null".
            Bundle extras = n.getNotification().extras;
            rows.add(extras.getCharSequence(Notification.EXTRA_TITLE, "") + "\n" + extras.getCharSequence(Notification.EXTRA_TEXT, ""));
        }
        ListView list = (ListView) findViewById(R.id.notification_list);
        // When rows is empty, the empty view is shown in place of the list.
        list.setEmptyView(findViewById(R.id.notification_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
