/*
 * Image view that clips its drawing to its own bounds, with the set radius on the enabled corners.
 * Changing the radius or the corners invalidates the view, so the next draw uses the new values.
 */
package com.mirabex.tunekast3.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mirabex.tunekast3.activities.utils.ColorChanger;

/**
 * An image drawn clipped to rounded corners.
 */
public class RoundedImageView extends ImageView {
    private float radius;
    /**
     * Order is top-left, top-right, bottom-right, bottom-left, matching cornerRadii's pairs. All
     * corners are false by default, so nothing is rounded until setCornersEnabled is called.
     */
    private boolean[] corners = new boolean[4];

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setCornersEnabled(boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        corners = new boolean[] {topLeft, topRight, bottomRight, bottomLeft};
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path clip = new Path();
        // cornerRadii yields eight values, x and y for each corner. For example, radius 8 with
        // only the top corners enabled gives {8,8,8,8,0,0,0,0}.
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), ColorChanger.cornerRadii(radius, corners),
                          Path.Direction.CW);
        // The clip is set before ImageView draws, so its drawing is cut to the rounded shape.
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
