/* Plain stand-in for the outside tester service: it only tracks whether it was started. */
package com.axhive.utils;

import android.content.Context;

public class TesterServiceAccessor {
    private static final TesterServiceAccessor INSTANCE = new TesterServiceAccessor();

    private Context appContext;
    private boolean running;

    public static TesterServiceAccessor get() {
        return INSTANCE;
    }

    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

    public synchronized void start() {
        running = true;
    }

    public synchronized void checkAndStartService() {
        if (!running) {
            start();
        }
    }

    public synchronized void stop() {
        running = false;
    }
}
