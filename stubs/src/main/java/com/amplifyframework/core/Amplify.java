/* Plain stand-in for the Amplify sign-in and cloud storage SDK: plugins are kept, nothing connects. */
package com.amplifyframework.core;

import android.content.Context;

import com.amplifyframework.AmplifyException;

import java.util.ArrayList;
import java.util.List;

public final class Amplify {
    private static final List<Object> PLUGINS = new ArrayList<>();

    private Amplify() {
    }

    public static synchronized void addPlugin(Object plugin) {
        PLUGINS.add(plugin);
    }

    /**
     * This is empty in this stub, unlike Amplify, which configures the added plugins.
     */
    public static void configure(Context context) throws AmplifyException {
    }
}
