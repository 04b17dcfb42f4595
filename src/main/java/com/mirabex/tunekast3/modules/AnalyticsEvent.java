package com.mirabex.tunekast3.modules;

import android.text.TextUtils;

/**
 * The analytics event that a click reports; an event without a name is not supported.
 */
public class AnalyticsEvent {
    private final String analyticsEventName;

    public AnalyticsEvent(String analyticsEventName) {
        this.analyticsEventName = analyticsEventName;
    }

    public boolean supported() {
        // Both a null and an empty name count as unsupported.
        return !TextUtils.isEmpty(analyticsEventName);
    }

    public String getAnalyticsEventName() {
        return analyticsEventName;
    }
}
