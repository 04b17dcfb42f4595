/* Plain stand-in for the Twitter SDK: its logger keeps the log level. */
package com.twitter.sdk.android.core;

public class DefaultLogger {
    private final int logLevel;

    /**
     * Only keeps the level; the Twitter SDK's logger also writes to Android's log.
     */
    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }
}
