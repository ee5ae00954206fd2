/*
 * Calls run in a fixed chain: init, then bindUser, then getWallet, each starting only inside the
 * previous step's success callback. The list therefore fills only after two network answers. Any
 * failure shows its message in a toast and leaves the empty view in place.
 */
package com.alrofen.orderzapp.MainApp;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.alrofen.orderzapp.OZConstants;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.SavedPaymentOption.MyPaymentOption;
import com.alrofen.orderzapp.SavedPaymentOption.SavedPaymentOption;
import com.alrofen.orderzapp.profile.UserDetails;
import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the cards saved in the user's Citrus wallet, bound as in PaymentOptionsActivity.
 */
public class ShowsavedcardsActivity extends BaseActivity {
    ListView card_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showsavedcards);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        card_list = (ListView) findViewById(R.id.card_list);

        final CitrusClient citrusClient = CitrusClient.getInstance(getApplicationContext());
        // init must run before bindUser and getWallet; the environment comes from
        // OZConstants.FLAVOUR.
        citrusClient.init("YOUR_CITRUS_SIGNUP_ID", "YOUR_CITRUS_SIGNUP_SECRET", "YOUR_CITRUS_SIGNIN_ID",
                "YOUR_CITRUS_SIGNIN_SECRET", "YOUR_CITRUS_VANITY", OZConstants.FLAVOUR);
        // The wallet e-mail is the user id plus a fixed suffix, so getUserLoggedInData must return
        // a signed-in user here.
        String emailid = UserDetails.getUserLoggedInData(getApplicationContext()).getUser().getUserid() + "@oz.com";
        citrusClient.bindUser(emailid, UserDetails.getMobileNo(getApplicationContext()), new Callback<String>() {
            @Override
            public void success(String s) {
                citrusClient.getWallet(new Callback<List<PaymentOption>>() {
                    @Override
                    public void success(List<PaymentOption> paymentOptions) {
                        // Round-trips through JSON: the SDK list is serialized and wrapped as
                        // {"paymentoptionList": [...]} so Gson maps each entry onto
                        // MyPaymentOption.
                        SavedPaymentOption saved = new Gson().fromJson("{\"paymentoptionList\":" + new Gson().toJson(paymentOptions) + "}", SavedPaymentOption.class);
                        ArrayList<String> rows = new ArrayList<>();
                        // Each row is two lines: the card name, then the card number.
                        for (MyPaymentOption card : saved.getPaymentoptionList())
                            rows.add(card.getName() + "\n" + card.getCardNumber());
                        showCards(rows);
                    }

                    @Override
                    public void error(CitrusError error) {
                        showError(error);
                    }
                });
            }

            @Override
            public void error(CitrusError error) {
                showError(error);
            }
        });
    }

    void showCards(ArrayList<String> rows) {
        // The empty view is set before the adapter, so an empty wallet shows card_empty.
        card_list.setEmptyView(findViewById(R.id.card_empty));
        card_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    void showError(CitrusError error) {
        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
        // After a failure an empty list is bound, so the empty view appears instead of a blank
        // list.
        showCards(new ArrayList<String>());
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
