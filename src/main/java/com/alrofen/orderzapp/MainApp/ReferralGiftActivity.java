/*
 * Lets the user choose whether to claim one referral gift with the current order and forwards that
 * choice to payment options. onCreate shows the gift count from UserDetails, keeps the order
 * instruction extra and wires the checkbox. Checking the box sets isclaimforgift directly, or
 * through a confirmation dialog when CheckoutActivity.isGift is set. gotoNext passes the
 * instruction and the flag on to PaymentOptionsActivity.
 */
package com.alrofen.orderzapp.MainApp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.profile.UserDetails;

public class ReferralGiftActivity extends AppCompatActivity {
    Context context;
    CheckBox claimforgift;
    /**
     * Forwarded unchanged to payment options; it stays empty when the launching intent carries no
     * such extra.
     */
    String orderinstrunction = "";
    /**
     * The claim choice sent by gotoNext. It is false until the box is checked and, for gift
     * orders, confirmed in the dialog.
     */
    boolean isclaimforgift;
    TextView giftinstruction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_referral_gift);
        claimforgift = (CheckBox) findViewById(R.id.claimforgift);
        giftinstruction = (TextView) findViewById(R.id.giftinstruction);
        // The count is the one saved through UserDetails.setGiftCount, which the referral screen's
        // sign-in does on a successful reply.
        int gift = UserDetails.getGiftCount(context);
        giftinstruction.setText("You have a total of " + gift + " gifts." +
                "You can claim one of your gift along with this order." +
                "Please check to claim your gift");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getIntent().getStringExtra("orderinstrunction") != null) {
            orderinstrunction = getIntent().getStringExtra("orderinstrunction");
        }
        Log.e("gift of user", "" + CheckoutActivity.isGift);
        claimforgift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (claimforgift.isChecked()) {
                    // For a gift order the claim needs confirmation that the gift goes to the
                    // delivery address. "No", back or a tap outside unchecks the box, and only
                    // "Yes" sets isclaimforgift.
                    if (CheckoutActivity.isGift) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(ReferralGiftActivity.this).setTitle("Alert").setMessage("This gift will be delivered to your delivery address").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                claimforgift.setChecked(true);
                                isclaimforgift = true;
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                claimforgift.setChecked(false);
                                isclaimforgift = false;
                                dialog.dismiss();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                claimforgift.setChecked(false);
                                isclaimforgift = false;
                            }
                        });
                        alert.show();
                    } else {
                        // Outside a gift order, a tick claims the gift at once with no dialog.
                        claimforgift.setChecked(true);
                        isclaimforgift = true;
                        Log.e("click", "true");
                    }
                } else {
                    // Unchecking the box always clears the claim, for gift and non-gift orders
                    // alike.
                    Log.e("click", "false");
                    isclaimforgift = false;
                }
            }
        });
    }

    public void gotoNext(View view) {
        Intent paymentoptionActivity = new Intent(this, PaymentOptionsActivity.class);
        paymentoptionActivity.putExtra("orderinstrunction", orderinstrunction);
        Log.e("isclaimforgift", "" + isclaimforgift);
        Log.e("referal", "" + orderinstrunction);
        // The flag travels as the string "true" or "false" rather than a boolean extra, so it has
        // to be read back as a string extra.
        paymentoptionActivity.putExtra("isclaimforgift", "" + isclaimforgift);
        startActivity(paymentoptionActivity);
    }

    /**
     * Only the toolbar's up arrow finishes the screen; every item, handled or not, reports true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }
}
