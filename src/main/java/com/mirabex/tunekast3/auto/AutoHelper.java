package com.mirabex.tunekast3.auto;

import com.axhive.utils.CustomToast;
import com.google.inject.Singleton;

/**
 * Whether the phone is connected to Android Auto, as AndroidAutoConnectedReceiver last heard.
 */
@Singleton
public class AutoHelper {
    static volatile boolean carMode;

    public static CustomToast.CarModeInformationProvider getCarModeInformationProvider() {
        // Reads carMode on each call, so the provider follows later broadcasts.
        return () -> carMode;
    }
}
