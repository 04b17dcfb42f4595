/*
 * Reads dimension resources through the injected context. dimen returns the raw float in pixels;
 * dimenInPixels returns it rounded to whole pixels, with at least one pixel for any non-zero size.
 */
package com.mirabex.tunekast3.utils.calculations;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Singleton;

/**
 * Sizes of the UI from the dimension resources.
 */
@Singleton
public class UiCalculations {
    private final Context context;

    @Inject
    public UiCalculations(Context context) {
        this.context = context;
    }

    public float dimen(int id) {
        return context.getResources().getDimension(id);
    }

    public int dimenInPixels(int id) {
        return context.getResources().getDimensionPixelSize(id);
    }
}
