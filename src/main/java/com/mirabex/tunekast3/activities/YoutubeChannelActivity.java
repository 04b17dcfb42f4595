package com.mirabex.tunekast3.activities;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The station's YouTube channel; its developer key and test channel come from the config.
 */
public class YoutubeChannelActivity extends Activity {
    public static void storeYoutubeDeveloperKey(Context context, String key) {
        store(context, "youtubeDeveloperKey", key);
    }

    public static void storeYoutubeTestChannel(Context context, String channel) {
        store(context, "youtubeTestChannel", channel);
    }

    private static void store(Context context, String key, String value) {
        // commit writes synchronously, so the value is on disk when this returns. A value already
        // under that key is replaced.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }
}
