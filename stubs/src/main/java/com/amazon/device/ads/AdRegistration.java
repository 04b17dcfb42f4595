/* Plain stand-in for the Amazon Publisher Services ads SDK: registration is only kept. */
package com.amazon.device.ads;

import android.content.Context;

public final class AdRegistration {
    private static AdRegistration instance;
    private static boolean testing;

    private final String appId;

    private AdRegistration(String appId) {
        this.appId = appId;
    }

    public static synchronized AdRegistration getInstance(String appId, Context context) {
        if (instance == null) {
            instance = new AdRegistration(appId);
        }
        return instance;
    }

    public static void enableTesting(boolean enable) {
        testing = enable;
    }
}
