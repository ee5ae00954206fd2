/*
 * Launches each activity the app asks for in turn, waiting up to the rest time after each one for
 * the next start intent; the last screen launched is the one drawn.
 */
package com.alrofen.orderzapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, run by the README's start command (not part of the test suite): the backend stand-in, then the
 * launcher activity under Robolectric, following each screen the app opens until it rests, and a screenshot of that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppRun.backend();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first launcher match; get(0) throws if the manifest declares none.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Intent next = main;
        Activity screen = null;
        while (next != null) {
            System.out.println("screen: " + next.getComponent().getClassName());
            screen = AppRun.launch(next);
            // The rest time comes from -DrestMillis, default 15000 ms; a null result ends the
            // loop.
            next = AppRun.nextStarted(Long.getLong("restMillis", 15000));
        }
        // The loop runs at least once, so screen is set.
        View root = screen.getWindow().getDecorView();
        // Measured and laid out by hand at 720 by 1280 so the drawing matches the bitmap's size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG ignores the quality argument, since the format is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("rests on " + screen.getClass().getName() + "; screenshot: " + png.getAbsolutePath());
    }
}
