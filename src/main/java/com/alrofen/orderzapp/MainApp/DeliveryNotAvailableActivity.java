/*
 * Tells the user that delivery is not available, using the "message" extra as the text. It offers
 * two ways out: change the address, or drop the cart and return home. The optional "from" extra
 * decides which address screen changearea opens.
 */
package com.alrofen.orderzapp.MainApp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.Cart;

public class DeliveryNotAvailableActivity extends BaseActivity {

    Button changeArea, cancelOrder;
    TextView deliverymsg;
    String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_not_available);
        setTitle("Delivery Not Available");
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // A missing "from" leaves it null, and any exception here is swallowed, so the screen
            // still opens.
            from = getIntent().getStringExtra("from");
            Log.e("from", from);
        } catch (Exception e) {

        }

        String msg = getIntent().getStringExtra("message");
        deliverymsg = (TextView) findViewById(R.id.deliverymsg);
        changeArea = (Button) findViewById(R.id.changeArea);
        cancelOrder = (Button) findViewById(R.id.cancelOrder);
        deliverymsg.setText(msg);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }

        return true;
    }

    public void changearea(View view) {

        // A null "from" opens ChangeDeliveryAddress, and "giftaddress" opens
        // RecipientsAddressActivity. Any other non-null value starts nothing and only closes this
        // screen.
        if (from!=null) {
            if (from.equalsIgnoreCase("giftaddress")) {
                Intent changedeliveryaddress = new Intent(this, RecipientsAddressActivity.class);
                startActivity(changedeliveryaddress);
            }
        } else {
            Intent changedeliveryaddress = new Intent(this, ChangeDeliveryAddress.class);
            startActivity(changedeliveryaddress);
        }

        finish();
    }

    public void cancelorder(View view) {
        // Empties the shared static cart, then restarts HomeActivity as a new task with the back
        // stack cleared, so earlier checkout screens cannot be reached with Back.
        Cart.cartProducts.clear();
        Intent home = new Intent(this, HomeActivity.class);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);

    }
}
