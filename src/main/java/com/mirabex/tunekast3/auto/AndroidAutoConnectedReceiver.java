/*
 * Sets AutoHelper.carMode from the broadcast's media_connection_status extra: media_connected sets
 * it to true and media_disconnected sets it to false.
 */
package com.mirabex.tunekast3.auto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Records the Android Auto connection status in AutoHelper.
 */
public class AndroidAutoConnectedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String status = intent.getStringExtra("media_connection_status");
        // Any other status, or no extra at all, leaves the last value unchanged. Calling equals on
        // the constant needs no null check.
        if ("media_connected".equals(status)) {
            AutoHelper.carMode = true;
        } else if ("media_disconnected".equals(status)) {
            AutoHelper.carMode = false;
        }
    }
}
