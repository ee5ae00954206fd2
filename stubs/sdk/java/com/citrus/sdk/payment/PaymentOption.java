// Stand-in for the Citrus SDK's PaymentOption: a card or bank to pay with.
package com.citrus.sdk.payment;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class PaymentOption {
    private final String name;

    public PaymentOption(String name) {
        this.name = name;
    }

    public Drawable getOptionIcon(Context context) {
        return null;
    }
}
