/*
 * Base cell of the vertical UI. After inflation it takes the shared VerticalUiController from the
 * hosting MainActivity's BlockFactory. It then holds the block and the analytics event set on it
 * until clearBlockData resets both.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.mirabex.tunekast3.activities.MainActivity;
import com.mirabex.tunekast3.modules.AnalyticsEvent;

/**
 * A cell of the vertical UI, inflated inside MainActivity: the block it shows and the analytics
 * event its click reports.
 */
public class VerticalItemView extends RelativeLayout {
    protected VerticalUiController controller;
    protected VerticalBlock data;
    protected AnalyticsEvent analyticsEvent;

    public VerticalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VerticalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalItemView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the view's children exist. initialize casts the context to MainActivity, so a
        // cell inflated with any other context throws ClassCastException.
        initialize();
    }

    public void initialize() {
        controller = ((MainActivity) getContext()).getBlockFactory().verticalUi();
    }

    public VerticalBlock getData() {
        return data;
    }

    public void setData(VerticalBlock data) {
        this.data = data;
    }

    public void setAnalyticsEvent(AnalyticsEvent analyticsEvent) {
        this.analyticsEvent = analyticsEvent;
    }

    /**
     * The controller is kept, so a cleared cell can be filled again with setData without calling
     * initialize again.
     */
    public void clearBlockData() {
        data = null;
        analyticsEvent = null;
    }
}
