// Stand-in for Google Play services' GoogleApiClient: connect() asks for the account e-mail in a dialog.
package com.google.android.gms.common.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    /** The signed-in account's e-mail, read by Plus.AccountApi. */
    public String accountName;
    private final Context context;
    private final ConnectionCallbacks connectionCallbacks;
    private final OnConnectionFailedListener failedListener;
    private AlertDialog dialog;
    private boolean connected;

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        connectionCallbacks = builder.connectionCallbacks;
        failedListener = builder.failedListener;
    }

    public void connect() {
        if (connected || dialog != null) {
            return;
        }
        final EditText email = new EditText(context);
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        email.setHint("Account e-mail");
        dialog = new AlertDialog.Builder(context).setTitle("Sign in with Google").setView(email).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        dialog = null;
                        accountName = email.getText().toString();
                        connected = true;
                        // The hint is always null, and onConnectionSuspended is never called in
                        // this stub, unlike Play services, which calls it when the service drops.
                        connectionCallbacks.onConnected(null);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        dialog = null;
                        failedListener.onConnectionFailed(new ConnectionResult());
                    }
                }).show();
    }

    public void disconnect() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private ConnectionCallbacks connectionCallbacks;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListener = listener;
            return this;
        }

        /**
         * The API is ignored in this stub, unlike Play services, which connects to each API added.
         */
        public Builder addApi(Api api) {
            return this;
        }

        /**
         * The scope is ignored, so no consent for it is ever asked.
         */
        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
