/*
 * onCreate reads the payBy extra to choose between the full card form and a saved-card line, and
 * payNow checks the inputs before handing a PaymentOption to pay. showOrder and pay are static so
 * NetBankingListActivity can use them too. Both read PaymentOptionsActivity.orderStatusResponse,
 * which must hold the created order before either runs. On success, pay clears the shared cart and
 * gift state and opens the order status screen.
 */
package com.alrofen.orderzapp.MainApp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrofen.orderzapp.OrderStatus.OrderData;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.Cart;
import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;

/**
 * Pays the order just created by PaymentOptionsActivity with a new card (payBy "CC" or "DC") or
 * with a saved card (any other payBy, with the card extras), asking for the CVV.
 */
public class PayByCardActivity extends BaseActivity {
    /**
     * Decides which inputs payNow requires: only the CVV for a saved card, or every card field
     * otherwise.
     */
    boolean savedCard;
    EditText card_number, card_holder, card_expiry_month, card_expiry_year, card_cvv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_by_card);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        showOrder(this);

        String payBy = getIntent().getStringExtra("payBy");
        // True unless payBy is exactly "CC" or "DC"; equals is called on the extra itself, so the
        // payBy extra must be present.
        savedCard = !payBy.equals("CC") && !payBy.equals("DC");
        card_number = (EditText) findViewById(R.id.card_number);
        card_holder = (EditText) findViewById(R.id.card_holder);
        card_expiry_month = (EditText) findViewById(R.id.card_expiry_month);
        card_expiry_year = (EditText) findViewById(R.id.card_expiry_year);
        card_cvv = (EditText) findViewById(R.id.card_cvv);
        // For a saved card the form is hidden, and the scheme and number from the extras are shown
        // in one line instead.
        if (savedCard) {
            findViewById(R.id.card_form).setVisibility(View.GONE);
            TextView saved = (TextView) findViewById(R.id.saved_card);
            saved.setText(getIntent().getStringExtra("CardScheme") + " " + getIntent().getStringExtra("CardNumber"));
            saved.setVisibility(View.VISIBLE);
        }
    }

    public void payNow(View v) {
        // && binds tighter than ||, so the CVV is always required and the four card fields are
        // required only when savedCard is false; a saved card with CVV 123 passes, while a new
        // card with no holder name is stopped.
        if (card_cvv.getText().toString().trim().isEmpty() || !savedCard && (card_number.getText().toString().trim().isEmpty()
                || card_holder.getText().toString().trim().isEmpty() || card_expiry_month.getText().toString().trim().isEmpty()
                || card_expiry_year.getText().toString().trim().isEmpty())) {
            Toast.makeText(getApplicationContext(), "Please enter card details", Toast.LENGTH_SHORT).show();
            return;
        }
        // A saved card is paid by its Name extra and a new card by its trimmed number.
        pay(this, new PaymentOption(savedCard ? getIntent().getStringExtra("Name") : card_number.getText().toString().trim()));
    }

    /** Shows the order number and amount in the pay_order view of a payment screen. */
    static void showOrder(Activity activity) {
        // The total is joined to "" to turn it into text for the string format, which takes the
        // order id and amount.
        OrderData order = PaymentOptionsActivity.orderStatusResponse.getOrder();
        ((TextView) activity.findViewById(R.id.pay_order)).setText(activity.getString(R.string.pay_order, order.getOrderid(), "" + order.getTotal_order_price()));
    }

    /**
     * Pays the order through Citrus. A decline shows its message and returns to the payment
     * options with the cart kept; a payment ends as a placed cash order does.
     */
    static void pay(final Activity activity, PaymentOption option) {
        // Not cancelable, so the wait cannot be dismissed while the payment runs; each callback
        // dismisses it first.
        final ProgressDialog dialog = ProgressDialog.show(activity, "", "Please Wait...");
        dialog.setCancelable(false);
        OrderData order = PaymentOptionsActivity.orderStatusResponse.getOrder();
        // The amount goes to Citrus as text, built the same way as the one showOrder displays.
        CitrusClient.getInstance(activity.getApplicationContext()).pay(option, order.getOrderid(), "" + order.getTotal_order_price(),
                new Callback<String>() {
                    @Override
                    public void success(String s) {
                        dialog.dismiss();
                        // The status screen starts with the activity extra "OrderStatus"; after
                        // that the shared cart, gift flag and recipient address are reset so the
                        // next checkout starts empty.
                        Intent orderStatus = new Intent(activity.getApplicationContext(), OrderStatusActivity.class);
                        orderStatus.putExtra("activity", "OrderStatus");
                        activity.startActivity(orderStatus);
                        Cart.cartProducts.clear();
                        CheckoutActivity.isGift = false;
                        RecipientsAddressActivity.recipientDeliveryAddress = null;
                        // The toast shows the order creation answer's message, not a message from
                        // Citrus.
                        Toast.makeText(activity.getApplicationContext(), PaymentOptionsActivity.orderStatusResponse.getMessage(), Toast.LENGTH_LONG).show();
                        activity.finish();
                    }

                    @Override
                    public void error(CitrusError error) {
                        dialog.dismiss();
                        Toast.makeText(activity.getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                        activity.finish();
                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
