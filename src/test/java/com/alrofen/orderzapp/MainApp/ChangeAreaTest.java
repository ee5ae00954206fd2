/*
 * Checks the change-area flow from home and from a product list. The confirm dialog empties
 * Cart.cartProducts, the screen starts AreaActivity for result with request code 10, the picker's
 * result is fed back with receiveResult, and home reloads Data.data for the new area. setUp stores
 * an Andheri East, Mumbai location in UserDetails and blanks the AreaActivity statics and
 * Data.data, so home must take its location from prefs alone. Views are found by walking the whole
 * window tree by text or type, because "Change area" and the subcategory list are located without
 * ids.
 */
package com.alrofen.orderzapp.MainApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrofen.orderzapp.AppRun;
import com.alrofen.orderzapp.ProductResult.Beans.ProductCatlog;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.Cart;
import com.alrofen.orderzapp.data.Data;
import com.alrofen.orderzapp.profile.UserDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Changing the area from home or from a product list: the cart is emptied, the picker answers, home reloads. */
@RunWith(RobolectricTestRunner.class)
public class ChangeAreaTest {
    Application app;

    @Before
    public void setUp() {
        AppRun.backend();
        app = RuntimeEnvironment.getApplication();
        UserDetails.setCity(app, "Mumbai");
        UserDetails.setState(app, "Maharashtra");
        UserDetails.setArea(app, "Andheri East");
        UserDetails.setLatitude(app, "19.1136");
        UserDetails.setLongitude(app, "72.8697");
        // Blank statics with filled prefs are the state home must recover from.
        AreaActivity.city = AreaActivity.area = AreaActivity.state = "";
        AreaActivity.latitude = AreaActivity.longitude = "";
        Data.data = null;
        Cart.cartProducts = new ArrayList<>();
    }

    /** Home as it opens when the process comes back straight into it: the location only in the stored prefs. */
    HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Both conditions matter: data loaded and the loading dialog gone.
        AppRun.waitUntil(() -> Data.data != null && !ShadowDialog.getLatestDialog().isShowing(), 10000);
        return home;
    }

    static View byText(Activity activity, String text) {
        // First view, in parent-before-children order, whose text equals exactly.
        for (View v : all(activity)) if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        throw new AssertionError("no " + text);
    }

    /** Clicks "Change area" with an item in the cart and confirms the dialog; returns the picker asked for. */
    static ShadowActivity.IntentForResult changeWithCart(Activity screen) {
        // A blank product makes the cart non-empty, which is what brings up the confirm dialog.
        Cart.cartProducts.add(new ProductCatlog());
        byText(screen, "Change area").performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The emptied cart is the sign that the confirm has run.
        AppRun.waitUntil(() -> Cart.cartProducts.isEmpty(), 5000);
        ShadowActivity.IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AreaActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(10, ask.requestCode);
        return ask;
    }

    /** Picks the area in the picker the intent opens, and returns the picker. */
    static AreaActivity pick(Intent ask, String area) {
        AreaActivity picker = (AreaActivity) AppRun.launch(ask);
        Dialog download = ShadowDialog.getLatestDialog();
        // The picker may download first, so its dialog must close before typing.
        AppRun.waitUntil(() -> !download.isShowing(), 10000);
        ((EditText) picker.findViewById(R.id.search_edittext)).setText(area);
        ListView list = picker.findViewById(R.id.search_list);
        AppRun.waitUntil(() -> list.getVisibility() == View.VISIBLE, 5000);
        // Item 0 is taken; the search text must match the intended area first.
        shadowOf(list).performItemClick(0);
        assertTrue(picker.isFinishing());
        return picker;
    }

    /** Home's answer to a screen it asked: it reloads for the area now current. */
    static void answer(HomeActivity home, ShadowActivity.IntentForResult ask, Activity screen) {
        // Hands the screen's own result code and data back to home, then waits for the reload.
        shadowOf(home).receiveResult(ask.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppRun.waitUntil(() -> Data.data != null && !ShadowDialog.getLatestDialog().isShowing(), 10000);
    }

    @Test
    public void fromHomeTheConfirmEmptiesTheCartAndHomeReloadsForThePick() {
        HomeActivity home = home();
        // Three results for Andheri East; after picking Kothrud there are two.
        assertEquals(3, Data.data.getResult().size());
        ShadowActivity.IntentForResult ask = changeWithCart(home);
        AreaActivity picker = pick(ask.intent, "kothrud");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        answer(home, ask, picker);
        assertEquals(2, Data.data.getResult().size());
        assertEquals("Pune Bakers", Data.data.getResult().get(0).getProvider().get(0).getProviderbrandname());
        assertEquals("Pune", UserDetails.getCity(app));
    }

    @Test
    public void fromAProductListThePickReachesHomeThroughIt() {
        HomeActivity home = home();
        RecyclerView[] subs = new RecyclerView[1];
        // The array lets the lambda set its result; the walk keeps the last RecyclerView with
        // children.
        AppRun.waitUntil(() -> {
            for (View v : all(home)) if (v instanceof RecyclerView && ((RecyclerView) v).getChildCount() > 0) subs[0] = (RecyclerView) v;
            return subs[0] != null;
        }, 5000);
        subs[0].getChildAt(0).performClick();
        ShadowActivity.IntentForResult view = shadowOf(home).getNextStartedActivityForResult();
        Activity products = AppRun.launch(view.intent);

        ShadowActivity.IntentForResult ask = changeWithCart(products);
        // The product list stays open while the picker is up.
        assertFalse(products.isFinishing());
        AreaActivity picker = pick(ask.intent, "vashi");
        // The product list gets the picker's answer and finishes with RESULT_OK, which then goes
        // on to home.
        shadowOf(products).receiveResult(ask.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(products.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(products).getResultCode());
        answer(home, view, products);
        assertEquals("Royal Bakers", Data.data.getResult().get(0).getProvider().get(0).getProviderbrandname());
    }

    @Test
    public void homeOpenedWithoutTheSplashTakesTheStoredState() {
        // Home copies state and area from prefs into the blanked statics.
        home();
        assertEquals("Maharashtra", AreaActivity.state);
        assertEquals("Andheri East", AreaActivity.area);
    }

    static ArrayList<View> all(Activity activity) {
        ArrayList<View> all = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), all);
        return all;
    }

    /**
     * Depth-first, parent before its children, so all() lists views in tree order.
     */
    static void collect(View v, ArrayList<View> all) {
        all.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), all);
    }
}
