/*
 * Places voice orders from the product list and from Home. A drawer entry starts the speech
 * recognizer for a result, and the test answers that request through Robolectric's shadow with the
 * words heard. It then taps yes or no in the confirm dialog. Saved orders are read back from the
 * backend, keyed by country code and mobile, so 9876500020 is read as 919876500020. Each test
 * signs in its own number so that their orders stay apart. The failure cases swap in a backend
 * that knows no user, or point ServerConnection at a closed port, and then check the toast.
 */
package com.alrofen.orderzapp.MainApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrofen.orderzapp.AppRun;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.Cart;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.data.Data;
import com.alrofen.orderzapp.profile.UserDetails;
import com.alrofen.orderzapp.HomeResult.Beans.HomeResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;

import backend.BackendServer;

/** Voice orders from the product list and from Home: recognition, the confirm dialog and the saved order. */
@RunWith(RobolectricTestRunner.class)
public class VoiceOrderTest {
    BackendServer server;

    @Before
    public void setUp() {
        server = AppRun.backend();
        // Each test starts from the same location, an empty cart and an empty home result.
        AreaActivity.city = "Mumbai";
        AreaActivity.area = "Andheri East";
        Cart.cartProducts = new ArrayList<>();
        Data.data = new HomeResult();
    }

    /** Taps "Voice order" in the drawer. */
    static void voiceOrder(Activity a) {
        // Throws NullPointerException when no view in the drawer shows that text, since find then
        // returns null.
        find(a.findViewById(R.id.drawer_layout), a.getString(R.string.dr_voice_order)).performClick();
    }

    /**
     * Does a depth-first search of the view tree and returns the first TextView, in child order,
     * whose text equals text exactly, or null if there is none.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        return null;
    }

    /** Answers the recognizer the app started with the words heard; returns the confirm dialog. */
    static Dialog speak(Activity a, String words) {
        // Takes the request the app started for a result, which must be a speech recognition
        // request.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, r.intent.getAction());
        // The result carries the words as the only entry of the EXTRA_RESULTS list, the form in
        // which a recognizer returns what it heard.
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList(words)));
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, heard);
        // The confirm dialog must be showing within two seconds and must echo the words unchanged.
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 2000);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(words, ((TextView) d.findViewById(R.id.textorder)).getText().toString());
        return d;
    }

    @Test
    public void voiceOrderFromTheProductListIsSaved() {
        CartTest.signedIn("9876500020");
        ViewProductActivity a = ProductListTest.open(ProductListTest.subcategory("S101"), 10);
        voiceOrder(a);
        speak(a, "two chocolate truffle cakes").findViewById(R.id.dialogButtonYES).performClick();
        // The backend stores the message as it is sent, so this check shows that the app sends the
        // words after the prefix "your order is: ".
        AppRun.waitUntil(() -> server.voiceOrders("919876500020").contains("your order is: two chocolate truffle cakes"), 5000);
    }

    @Test
    public void voiceOrderFromHomeIsSaved() {
        CartTest.signedIn("9876500021");
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        voiceOrder(h);
        speak(h, "one red velvet cake").findViewById(R.id.dialogButtonYES).performClick();
        AppRun.waitUntil(() -> server.voiceOrders("919876500021").contains("your order is: one red velvet cake"), 5000);
    }

    @Test
    public void noSendsNothingAndSigninComesFirst() {
        CartTest.signedIn("9876500022");
        ViewProductActivity a = ProductListTest.open(ProductListTest.subcategory("S101"), 10);
        voiceOrder(a);
        Dialog d = speak(a, "ten roses");
        // No closes the dialog, and once the list settles the backend holds no order for this
        // number.
        d.findViewById(R.id.dialogButtonNO).performClick();
        assertFalse(d.isShowing());
        ProductListTest.settle();
        assertEquals(0, server.voiceOrders("919876500022").size());

        // With the sign-in method cleared, the drawer entry starts LoginActivity for a result
        // instead of the recognizer.
        UserDetails.setLoginWith(a, "");
        voiceOrder(a);
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
    }

    @Test
    public void refusedOrderIsShown() {
        CartTest.signedIn("9876500023");
        ViewProductActivity a = ProductListTest.open(ProductListTest.subcategory("S101"), 10);
        // A server that does not know this user.
        AppRun.backendOn(Paths.get("stubs/backend/data.json"));
        voiceOrder(a);
        // The toast shows the backend's error for a number that has no verified user.
        speak(a, "a cake").findViewById(R.id.dialogButtonYES).performClick();
        AppRun.waitUntil(() -> "Please sign in to place a voice order".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void unsentOrderIsShown() {
        CartTest.signedIn("9876500024");
        ViewProductActivity a = ProductListTest.open(ProductListTest.subcategory("S101"), 10);
        voiceOrder(a);
        Dialog d = speak(a, "a cake");
        // The URL is changed after the dialog opens, so only the save request goes to the closed
        // port and fails.
        ServerConnection.BASE_URL = "http://127.0.0.1:1";
        d.findViewById(R.id.dialogButtonYES).performClick();
        AppRun.waitUntil(() -> "Server is not responding please try again later".equals(ShadowToast.getTextOfLatestToast()), 5000);

        // The live server is restored so that Home can load. The toast is reset so that the first
        // failure's toast cannot satisfy the second wait.
        ServerConnection.BASE_URL = "http://127.0.0.1:" + server.getPort();
        ShadowToast.reset();
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        voiceOrder(h);
        d = speak(h, "a cake");
        ServerConnection.BASE_URL = "http://127.0.0.1:1";
        d.findViewById(R.id.dialogButtonYES).performClick();
        AppRun.waitUntil(() -> "Server is not responding please try again later".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }
}
