package com.mirabex.tunekast3.activities.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

public class ColorChanger {
    /** A drawable of that colour, rounded with that radius at the corners asked for. */
    public static GradientDrawable buildRoundedDrawable(Context context, float radius, int color, boolean topLeft,
                                                        boolean topRight, boolean bottomRight, boolean bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(cornerRadii(radius, topLeft, topRight, bottomRight, bottomLeft));
        return drawable;
    }

    /** The x and y radius of each corner, clockwise from the top left, as drawables and paths take them. */
    public static float[] cornerRadii(float radius, boolean... corners) {
        float[] radii = new float[8];
        for (int i = 0; i < 8; i++) {
            // Each corner takes two entries, x then y, hence corners[i / 2]. With radius 8 and
            // only topLeft set, the result is {8, 8, 0, 0, 0, 0, 0, 0}. Fewer than four flags
            // throws.
            radii[i] = corners[i / 2] ? radius : 0;
        }
        return radii;
    }
}
