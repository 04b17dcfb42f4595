package com.mirabex.tunekast3.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.mirabex.tunekast3.R;

/**
 * The app's look: TV mode, fonts and the main colour.
 */
@Singleton
public class UiManager {
    private final Context context;
    private boolean tvMode;

    @Inject
    public UiManager(Context context) {
        this.context = context;
    }

    public void setTvMode(boolean tvMode) {
        this.tvMode = tvMode;
    }

    /** The default typeface in that style: the app ships no font of its own. */
    public Typeface getCustomFont(int style) {
        // The style is a Typeface constant such as Typeface.BOLD.
        return Typeface.defaultFromStyle(style);
    }

    /** The main colour at that opacity, in percent. */
    public int asColor(int alphaPercent) {
        int color = context.getResources().getColor(R.color.main_color);
        // Integer percent to 0..255 alpha, rounded down: 50 gives 127, 100 gives 255. The percent
        // is expected in 0..100.
        return Color.argb(alphaPercent * 255 / 100, Color.red(color), Color.green(color), Color.blue(color));
    }
}
