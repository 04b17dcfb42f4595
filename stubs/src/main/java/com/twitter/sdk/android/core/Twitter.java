/* Plain stand-in for the Twitter SDK: initialisation keeps the configuration. */
package com.twitter.sdk.android.core;

public final class Twitter {
    private static TwitterConfig config;

    private Twitter() {
    }

    /**
     * Only keeps the config; the Twitter SDK also sets up its instance.
     */
    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
