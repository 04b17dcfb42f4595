package com.mirabex.tunekast3.modules;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Analytics: the tracking ids and the dispatch settings from the config.
 */
public class GoogleAnalytics {
    /**
     * The reference is final, but its contents can change.
     */
    public static final List<String> GA_TRACKING_IDS = new ArrayList<>();

    /**
     * Boxed, so they can hold null. initialize stores exactly what it gets, null included.
     */
    private static Boolean sendHitsImmediately;
    private static Integer updatePeriod;

    public static void initialize(Context context, Boolean sendHitsImmediately, Integer updatePeriod) {
        GoogleAnalytics.sendHitsImmediately = sendHitsImmediately;
        GoogleAnalytics.updatePeriod = updatePeriod;
    }
}
