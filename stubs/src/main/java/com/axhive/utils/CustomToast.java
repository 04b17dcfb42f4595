/* Stand-in for the outside com.axhive utils library: the toast helper asks whether the car mode is on. */
package com.axhive.utils;

public class CustomToast {
    public interface CarModeInformationProvider {
        boolean isCarMode();
    }

    public static CarModeInformationProvider carModeInformationProvider;
}
