/*
 * Each call sets the placeholder and records the URL as the view's latest request, then downloads
 * and decodes on a fresh thread and posts the bitmap to the main looper. The static latest map is
 * the only shared state and decides which of several overlapping downloads may reach a view.
 */
package com.alrofen.orderzapp.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows the placeholder, then the image from the URL once it is loaded off the main thread.
 * A view reused for another URL in the meantime keeps only the latest image.
 */
public class LoadImage {
    /**
     * Weak keys let a discarded view drop out of the map.
     */
    static Map<ImageView, String> latest = new WeakHashMap<>();

    public void loadImage(Context context, int placeholder, final String url, final ImageView imageView, final AppBarLayout appBarLayout) {
        imageView.setImageResource(placeholder);
        // Recorded even for an empty URL, so an older pending download cannot replace the
        // placeholder.
        latest.put(imageView, url);
        if (url == null || url.isEmpty()) {
            return;
        }
        // Views may only be touched on the main thread, so the result is handed back through this
        // handler.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url.replace(" ", "%20")).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // An undecodable body gives null, leaving the placeholder in place.
                    if (bitmap == null) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A view asked for A and then B: if A lands last, latest holds B and A
                            // is dropped.
                            if (url.equals(latest.get(imageView))) {
                                imageView.setImageBitmap(bitmap);
                                if (appBarLayout != null) {
                                    appBarLayout.setExpanded(true);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
