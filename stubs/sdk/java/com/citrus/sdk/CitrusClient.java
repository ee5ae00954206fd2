// Stand-in for the Citrus SDK's CitrusClient, a payment gateway that answers unpaid: the wallet is empty and every payment is declined.
package com.citrus.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;

import java.util.ArrayList;
import java.util.List;

public class CitrusClient {
    private static final String TAG = "CitrusClient";
    private static final CitrusClient instance = new CitrusClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static CitrusClient getInstance(Context context) {
        return instance;
    }

    public void enableLog(boolean enable) {
    }

    /**
     * The keys, vanity and environment are dropped after logging, unlike the Citrus SDK, which
     * keeps them to sign later calls.
     */
    public void init(String signupId, String signupSecret, String signinId, String signinSecret, String vanity,
                     Environment environment) {
        Log.d(TAG, "init " + environment);
    }

    /**
     * Any e-mail and mobile number bind without contacting the Citrus server.
     */
    public void bindUser(String emailId, String mobileNo, Callback<String> callback) {
        answer(callback, "User bound", null);
    }

    public void getWallet(Callback<List<PaymentOption>> callback) {
        answer(callback, new ArrayList<PaymentOption>(), null);
    }

    public void pay(PaymentOption paymentOption, String orderId, String amount, Callback<String> callback) {
        answer(callback, null, new CitrusError("Payment declined: online payment is not available."));
    }

    private <T> void answer(final Callback<T> callback, final T result, final CitrusError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.error(error);
                } else {
                    callback.success(result);
                }
            }
        });
    }
}
