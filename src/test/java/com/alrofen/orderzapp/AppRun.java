package com.alrofen.orderzapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrofen.orderzapp.Utility.ServerConnection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Runs the app as its host does: the backend stand-in, the main looper, and each activity the app starts. */
public final class AppRun {
    private static BackendServer server;

    private AppRun() {
    }

    /**
     * The backend stand-in of this class loader, started once, with ServerConnection pointed at it. Call it first:
     * it also holds frames back until the clock moves, as the splash animates forever.
     */
    public static BackendServer backend() {
        ShadowChoreographer.setPaused(true);
        if (server == null) {
            server = new BackendServer(0);
            server.start();
        }
        ServerConnection.BASE_URL = "http://127.0.0.1:" + server.getPort();
        return server;
    }

    /** Another backend stand-in, serving the given data file; ServerConnection is pointed at it. */
    public static BackendServer backendOn(Path data) {
        System.setProperty("orderzapp.data", data.toString());
        BackendServer other = new BackendServer(0);
        other.start();
        System.clearProperty("orderzapp.data");
        ServerConnection.BASE_URL = "http://127.0.0.1:" + other.getPort();
        return other;
    }

    /** Another backend stand-in, serving the stubs' data with from replaced by to; ServerConnection is pointed at it. */
    public static BackendServer backendOn(String from, String to) throws IOException {
        String data = new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), StandardCharsets.UTF_8);
        Path file = Files.createTempFile("data", ".json");
        Files.write(file, data.replace(from, to).getBytes(StandardCharsets.UTF_8));
        return backendOn(file);
    }

    /** Runs whileOffline with no active network, then gives the network back. */
    public static void offline(Runnable whileOffline) {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            whileOffline.run();
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(network);
        }
    }

    /**
     * Runs the main looper, its clock moving with real time so that frames are drawn and views laid out (background
     * tasks run on their own threads), until done holds.
     */
    public static void waitUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity intent the app started within the time, or null. */
    public static Intent nextStarted(long millis) {
        final Intent[] next = new Intent[1];
        try {
            waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, millis);
        } catch (AssertionError timedOut) {
            return null;
        }
        return next[0];
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the view of the screen that shows the text. */
    public static void click(Activity screen, String text) {
        if (!click(screen.getWindow().getDecorView(), text)) throw new AssertionError("no view shows " + text);
    }

    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.performClick();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /** Waits for the app to show the toast. */
    public static void toast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /** Waits for the app to start the given activity, then opens it. */
    public static <T extends Activity> T follow(Class<T> type, long millis) {
        Intent intent = nextStarted(millis);
        if (intent == null) throw new AssertionError("no activity started, expected " + type.getSimpleName());
        if (!intent.getComponent().getClassName().equals(type.getName()))
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", expected " + type.getName());
        return type.cast(launch(intent));
    }
}
