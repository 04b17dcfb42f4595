package com.mirabex.tunekast3.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class MirabexAppUtils {
    /** Whether an instance of the app is running, kept in the default SharedPreferences. */
    public static void setRunningInstance(Context context, boolean running) {
        // Synchronous commit, so the flag is on disk when this returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("RUNNING_INSTANCE", running).commit();
    }
}
