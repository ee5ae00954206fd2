/*
 * Starts SplashActivity under Robolectric against the local backend and checks what follows each
 * of the three version answers: up to date, a new update that can be put off, and a forced update.
 * setUp gives each test its own backend. versions() then swaps in one whose data holds other
 * version codes, and it runs before the activity is built so the check sees them. By the backend's
 * rule, a code below oldest gets ForcefullyUpdate and one below current gets NewUpdateAvailable.
 * The tests expect no dialog with current 56, a dialog with current 57 and a forced dialog with
 * oldest 58.
 */
package com.alrofen.orderzapp.MainApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.alrofen.orderzapp.AppRun;
import com.alrofen.orderzapp.profile.UserDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;


/** The version check at start, through SplashActivity, for each of the server's three answers. */
@RunWith(RobolectricTestRunner.class)
public class SplashVersionTest {
    @Before
    public void setUp() {
        AppRun.backend();
    }

    /** Serves the app from a backend whose data names other current and oldest version codes. */
    private static void versions(int current, int oldest) throws Exception {
        // The first argument is the version object as the default data spells it, and the second
        // is the one put in its place; versions(57, 50) yields current 57 and oldest 50.
        AppRun.backendOn("\"version\":{\"current\":56,\"oldest\":50}",
                "\"version\":{\"current\":" + current + ",\"oldest\":" + oldest + "}");
    }

    private static AlertDialog updateDialog() {
        // Polls for up to ten seconds, because the dialog can only appear once the version answer
        // is back.
        AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void upToDateNewUserGoesOnToTheTutorial() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppRun.follow(UserManual.class, 15000);
        // Current is 56 in the default data, so no alert dialog may have been shown.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newUpdateOffersTheStoreOrNotNow() throws Exception {
        versions(57, 50);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = updateDialog();
        assertEquals("Not Now", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Not Now must set the splash's isnewupdateavailable flag and let the start go on; with no
        // tutorial viewed, the start goes on to UserManual.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.waitUntil(() -> splash.isnewupdateavailable, 5000);
        AppRun.follow(UserManual.class, 15000);
    }

    @Test
    public void afterNotNowAResumeOpensHomeOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UserDetails.setTutorialViewed(app, "yes");
        UserDetails.setLoginWith(app, "MOBILE");
        UserDetails.setCity(app, "Mumbai");
        UserDetails.setArea(app, "Andheri East");
        versions(57, 50);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The loop below drains every start already made, so the Home start checked next can only
        // come from the resume.
        updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        while (AppRun.nextStarted(2000) != null) ;
        splash.pause().resume();
        assertEquals(HomeActivity.class.getName(), AppRun.nextStarted(5000).getComponent().getClassName());
        // A second Home start within two seconds fails the test.
        assertNull(AppRun.nextStarted(2000));
    }

    @Test
    public void forcedUpdateLeavesOnExit() throws Exception {
        versions(60, 58);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog dialog = updateDialog();
        assertEquals("Update Now", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Although the positive button reads Update Now, the negative one leaves the app: the next
        // start is an intent in the home category, which opens the launcher.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent home = AppRun.nextStarted(5000);
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
