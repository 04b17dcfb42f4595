/*
 * Shared helper for the vertical UI's cells. It fetches UiCalculations, UiManager and the
 * carousel_master AtlasCache from the application's RoboGuice injector on each call, and loads
 * images into ImageViews. An image is shown from the cache when its MD5 matches the expected one.
 * Otherwise it may be downloaded on a new thread, written to the cache and shown back on the UI
 * thread, followed by an optional success or failure callback.
 */
package com.mirabex.tunekast3.verticalui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.axhive.cache.atlas.AtlasCache;
import com.axhive.logging.LogFactory;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;
import com.mirabex.tunekast3.activities.MainActivity;
import com.mirabex.tunekast3.ui.UiManager;
import com.mirabex.tunekast3.utils.calculations.UiCalculations;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import roboguice.RoboGuice;

/**
 * What the vertical UI's cells share: sizes, the look, and images loaded through an atlas cache.
 */
public class VerticalUiController {
    private final MainActivity mainActivity;
    private final Injector injector;

    public VerticalUiController(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        // Uses the application-level injector, so lookups return the same singletons as the rest
        // of the app, including the named caches that AtlasCacheModule binds.
        this.injector = RoboGuice.getBaseApplicationInjector(mainActivity.getApplication());
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public UiCalculations getCalculations() {
        return injector.getInstance(UiCalculations.class);
    }

    public UiManager getUiManager() {
        return injector.getInstance(UiManager.class);
    }

    public AtlasCache getCarouselMasterAtlasCache() {
        return injector.getInstance(Key.get(AtlasCache.class, Names.named("carousel_master")));
    }

    /**
     * Shows the image cached under logicalName when its MD5 is md5; else, when download is set,
     * fetches url off the main thread, caches it and shows it. onLoaded or onFailed, when given,
     * runs on the main thread after the image is shown or could not be.
     */
    public void checkAndLoadImage(final String logicalName, final String url, final String md5, final ImageView view,
                                  final AtlasCache cache, final Runnable onLoaded, final Runnable onFailed,
                                  boolean download) {
        byte[] cached = cache.read(logicalName);
        // Case is ignored because md5Of gives lower-case hex. A null md5 never matches, so a
        // cached image without a known hash is not shown from the cache.
        if (cached != null && md5Of(cached).equalsIgnoreCase(md5)) {
            show(cached, view, onLoaded, onFailed);
        } else if (download) {
            // Each call that downloads starts its own thread, keeping network I/O off the main
            // thread.
            new Thread(() -> {
                byte[] loaded = null;
                try (InputStream in = new URL(url).openStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    // read returns -1 at end of stream. It returns 0 only for an empty buffer, so
                    // the loop ends only at end of stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    loaded = out.toByteArray();
                    // The bytes are cached before any decoding, so a later call with a matching
                    // md5 reads them from the cache.
                    cache.write(logicalName, loaded);
                } catch (IOException e) {
                    LogFactory.get().e(VerticalUiController.class, "Can't load " + url, e);
                }
                // Stays null after a failed download, which show turns into the onFailed callback.
                final byte[] image = loaded;
                // The ImageView and both callbacks are touched only on the UI thread.
                mainActivity.runOnUiThread(() -> show(image, view, onLoaded, onFailed));
            }, "ImageLoader").start();
        }
    }

    private static void show(byte[] image, ImageView view, Runnable onLoaded, Runnable onFailed) {
        // decodeByteArray returns null for bytes that are not an image, and that counts as a
        // failure just like missing bytes. On failure the view keeps its current image.
        Bitmap bitmap = image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
        Runnable callback = bitmap != null ? onLoaded : onFailed;
        if (callback != null) {
            callback.run();
        }
    }

    private static String md5Of(byte[] data) {
        try {
            // Signum 1 keeps the number positive. %032x pads with zeros: a digest whose first byte
            // is 0x0a yields "0a…" instead of losing the leading zero.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
