/*
 * Loads the bundled config.properties asset into a Properties table once, at construction, and
 * answers string and boolean lookups from it. A missing or unreadable asset makes construction
 * throw.
 */
package com.mirabex.tunekast3.utils;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's configuration, read from the asset config.properties.
 */
@Singleton
public class Config {
    private final Properties properties = new Properties();

    @Inject
    public Config(Context context) {
        try (InputStream in = context.getAssets().open("config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            // Rethrown unchecked, so creating the singleton fails instead of leaving an empty
            // configuration.
            throw new IllegalStateException("Can't read config.properties", e);
        }
    }

    /** The value, or null when the key is absent. */
    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public String getProperty(String key, String defaultValue) {
        String value = getProperty(key);
        return value == null ? defaultValue : value;
    }

    public boolean isEnabled(String key) {
        // parseBoolean is true only for "true" in any letter case. An absent key (null) or any
        // other text reads as false.
        return Boolean.parseBoolean(getProperty(key));
    }
}
