package com.mirabex.tunekast3.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirabex.tunekast3.activities.MainActivity;

/**
 * Brings MainActivity to the front after the user acted on the media notification.
 */
public class AfterNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // NEW_TASK is required to start an activity from a receiver's context. REORDER_TO_FRONT
        // brings an existing MainActivity forward instead of stacking another.
        context.startActivity(new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }
}
