// Stand-in for the Facebook SDK's LoginManager: login asks for a first and last name in a dialog.
package com.facebook.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logIn(Context context) {
        final EditText first = new EditText(context);
        first.setHint("First name");
        final EditText last = new EditText(context);
        last.setHint("Last name");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(first);
        layout.addView(last);
        // The typed names are not checked, so any input, even empty, logs in; onError is never
        // called here, unlike Facebook's LoginManager.
        new AlertDialog.Builder(context).setTitle("Log in with Facebook").setView(layout).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The token carries no data, unlike the SDK, whose token holds the user's
                        // grants.
                        AccessToken.setCurrentAccessToken(new AccessToken());
                        if (callback != null) {
                            callback.onSuccess(new LoginResult());
                        }
                        Profile.setCurrentProfile(new Profile(first.getText().toString(), last.getText().toString()));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                }).show();
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
