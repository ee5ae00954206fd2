/*
 * Support screen whose callSupport and mailSupport take a View so they can act as click handlers;
 * each hands a string resource to the dialer or to a mail app.
 */
package com.alrofen.orderzapp.MainApp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alrofen.orderzapp.R;

/**
 * Support contact details, with call and e-mail actions.
 */
public class ContactUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void callSupport(View v) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.support_phone))));
    }

    public void mailSupport(View v) {
        // ACTION_SENDTO with a mailto: URI limits the choice to e-mail apps.
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_email))));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen rather than opening a parent activity.
        finish();
        return true;
    }
}
