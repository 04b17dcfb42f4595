package com.mirabex.tunekast3.models;

import java.io.Serializable;

/**
 * The station's profile: the pages its weather and traffic menus open.
 */
public class StationProfile implements Serializable {
    /**
     * Final, so a profile never changes after it is built.
     */
    private final String weatherUrl;
    private final String trafficUrl;

    public StationProfile(String weatherUrl, String trafficUrl) {
        this.weatherUrl = weatherUrl;
        this.trafficUrl = trafficUrl;
    }

    public String getWeatherUrl() {
        return weatherUrl;
    }

    public String getTrafficUrl() {
        return trafficUrl;
    }
}
