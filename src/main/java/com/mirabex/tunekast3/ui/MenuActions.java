package com.mirabex.tunekast3.ui;

/**
 * Names of the menu items and of their analytics events.
 */
public class MenuActions {
    /**
     * Menu names are capitalised, and their event names are lower case.
     */
    public static final String WEATHER_MENU_NAME = "Weather";
    public static final String EVENT_WEATHER = "weather";
    public static final String TRAFFIC_NAME = "Traffic";
    public static final String EVENT_TRAFFIC = "traffic";
}
