/*
 * Shows a titleless dialog for referring friends, inflated from the referral layout. onCreate
 * wires up three tap targets. One reveals the container of friend-entry forms, one opens the
 * system share chooser through the host activity, and one appends another empty entry form to that
 * container. The container starts with a single form already added.
 */
package com.alrofen.orderzapp.Referral;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrofen.orderzapp.R;

public class CustomDialogClass extends Dialog implements
        android.view.View.OnClickListener {

    /**
     * Kept from the constructor so shareIt can start the chooser through the host activity.
     */
    public Activity c;
    public Dialog d;
    Button addmorefriend;



    public CustomDialogClass(Activity a)
    {
        super(a);
        this.c = a;


    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before the content view is set, so this
        // line must stay above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.referrallayout);

        TextView referthroughOZ = (TextView)findViewById(R.id.referthroughOZ);
        TextView referthroughsocial = (TextView)findViewById(R.id.referthroughsocial);
        addmorefriend = (Button)findViewById(R.id.addmorefriend);
        final LinearLayout referalUserDetailContainer = (LinearLayout)findViewById(R.id.referalUserDetailContainer);

        // Inflated with no parent and then added by hand. The first form is therefore present
        // before the user taps anything.
        View to_add = getLayoutInflater().inflate(R.layout.refereduserdetails, null);

        referalUserDetailContainer.addView(to_add);

        referthroughOZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only makes the form container visible, and no handler here hides it again. Its
                // starting visibility comes from the layout.
                referalUserDetailContainer.setVisibility(View.VISIBLE);
            }
        });

        referthroughsocial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareIt();
            }
        });

        // each click adds another empty friend entry form
        addmorefriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View to_add = getLayoutInflater().inflate(R.layout.refereduserdetails, null);
                referalUserDetailContainer.addView(to_add);
            }
        });

    }



    /**
     * Builds an ACTION_SEND intent with a fixed plain-text subject and body, wraps it in a chooser
     * titled "Share via", and starts it through the host activity c.
     */
    private void shareIt() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "SampleHub");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Now Learn Android with SampleHub clicke here to visit https://samplehub.example/ ");
        c.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * The switch has only a default branch, so whatever view is passed, the dialog is dismissed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
        dismiss();
    }
}
