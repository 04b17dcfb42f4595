/* Plain stand-in for the Twitter SDK: the app's consumer key and secret, both required. */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    private final String consumerKey;
    private final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        if (consumerKey == null || consumerSecret == null) {
            throw new IllegalArgumentException("TwitterAuthConfig needs a consumer key and secret");
        }
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
