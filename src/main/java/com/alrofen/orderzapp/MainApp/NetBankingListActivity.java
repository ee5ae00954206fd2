/*
 * Shows the order summary and then the bank names from a string-array resource; a tap pays through
 * PayByCardActivity.pay with a PaymentOption built from the chosen name. showOrder and pay both
 * read PaymentOptionsActivity.orderStatusResponse, so it must already hold the order.
 */
package com.alrofen.orderzapp.MainApp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alrofen.orderzapp.R;
import com.citrus.sdk.payment.PaymentOption;

/**
 * Pays the order just created by PaymentOptionsActivity through the bank the user picks.
 */
public class NetBankingListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_banking_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        PayByCardActivity.showOrder(this);

        // Declared final so the click listener can use it; the row position indexes this same
        // array, so the list order and the array order must match.
        final String[] banks = getResources().getStringArray(R.array.banks);
        ListView bank_list = (ListView) findViewById(R.id.bank_list);
        bank_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, banks));
        bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bank name itself is the only thing passed to PaymentOption.
                PayByCardActivity.pay(NetBankingListActivity.this, new PaymentOption(banks[position]));
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
