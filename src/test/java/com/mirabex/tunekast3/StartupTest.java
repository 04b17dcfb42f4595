/*
 * Robolectric tests of application start-up. The first test checks the application built from the
 * manifest with the shipped config. The others restart it through Start.withConfig with chosen
 * overrides and check the effects in the saved log, the default preferences, injected instances,
 * static fields and registered receivers. The broadcast tests send an intent and then idle the
 * main looper, so the receivers have run before anything is asserted.
 */
package com.mirabex.tunekast3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.axhive.utils.CustomToast;
import com.mirabex.media.MediaPlayerService;
import com.mirabex.tunekast3.activities.MainActivity;
import com.mirabex.tunekast3.auto.AndroidAutoConnectedReceiver;
import com.mirabex.tunekast3.modules.ApplicationModuleFactory;
import com.mirabex.tunekast3.modules.FileUploader;
import com.mirabex.tunekast3.modules.GoogleAnalytics;
import com.mirabex.tunekast3.utils.AfterNotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * JUnit creates a new test instance for every test, so this field is read again each time and
     * always refers to that test's application.
     */
    private final Application app = (Application) RuntimeEnvironment.getApplication();

    @Test
    public void startsWithTheShippedConfig() throws Exception {
        // The match includes the three leading tabs, so the text has to agree character for
        // character.
        assertTrue(Start.lastLogs().contains("\t\t\tStart application"));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        assertTrue(preferences.getBoolean("SHARED_IS_DEBUG", false));
        // An empty string, not the null default, is expected here, so start-up must have stored
        // the key with an empty value.
        assertEquals("", preferences.getString("youtubeDeveloperKey", null));
        assertEquals("", preferences.getString("youtubeTestChannel", null));
        // uploaderType is private and is read with Start.field.
        assertEquals("Mirabex", Start.field(RoboGuice.getInjector(app).getInstance(FileUploader.class), "uploaderType"));
        assertEquals(R.drawable.icon_notifications, MediaPlayerService.ICON_FOR_NOTIFICATION_RES);
        assertEquals(app.getString(R.string.notification_message), MediaPlayerService.DEFAULT_NOTIFICATION_TITLE);
        boolean auto = false;
        boolean afterNotification = false;
        // Results are ORed over all registered receivers, so registration order does not matter.
        // Each flag needs the right receiver class together with its action.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            auto |= wrapper.broadcastReceiver instanceof AndroidAutoConnectedReceiver
                    && wrapper.intentFilter.hasAction("com.google.android.gms.car.media.STATUS");
            afterNotification |= wrapper.broadcastReceiver instanceof AfterNotificationReceiver
                    && wrapper.intentFilter.hasAction("com.mirabex.KDHTFM.AFTER_NOTIFICATION");
        }
        assertTrue(auto && afterNotification);
    }

    @Test
    public void modulesStartOnlyWhenTheirFlagIsTrueAndAreRemovedWhenTheyFail() {
        // Only "true" in any letter case counts as on: Gigya's "TRUE" starts, Omniture's "yes"
        // does not. The null for supportNielsen hides that key, and the missing testerClass makes
        // the Testing module fail.
        Start.withConfig("supportFlurry", "true", "flurryApiKey", "key", "supportOmniture", "yes",
                "supportNielsen", null, "supportGigya", "TRUE",
                "supportTesting", "true", "testerClass", "com.mirabex.NoSuchTester");
        ApplicationModuleFactory modules = RoboGuice.getBaseApplicationInjector(app).getInstance(ApplicationModuleFactory.class);
        // These calls must not throw, which proves that Flurry and Gigya were kept.
        modules.getModule("Flurry");
        modules.getModule("Gigya");
        String logs = Start.lastLogs();
        // This message comes from the shipped config, since the test does not set
        // closeAppWhenBackPressed.
        assertTrue(logs.contains("Value is not set: closeAppWhenBackPressed"));
        assertTrue(logs.contains("Can`t initialize or get module: Testing reson:java.lang.ClassNotFoundException"));
        assertTrue(logs.contains("module not used: Omniture"));
        assertTrue(logs.contains("module not used: Nielsen"));
        assertFalse(logs.contains("Can`t initialize or get module: Flurry"));
        // Each name must make getModule throw IllegalStateException. The AssertionError thrown
        // inside the try is not caught, so it fails the test.
        for (String removedOrLeftOut : new String[] {"Testing", "Omniture", "Nielsen"}) {
            try {
                modules.getModule(removedOrLeftOut);
                throw new AssertionError(removedOrLeftOut + " is there");
            } catch (IllegalStateException expected) {
            }
        }
    }

    @Test
    public void collectsGoogleAnalyticsIds() {
        // GA_TRACKING_IDS is static and outlives restarts, so it is emptied first and only this
        // start's ids are compared.
        GoogleAnalytics.GA_TRACKING_IDS.clear();
        Start.withConfig("GoogleAnalyticsId", " UA-1 ", "GoogleAnalyticsId0", " UA-2 ", "GoogleAnalyticsId9", "UA-3");
        // The expected order follows the keys: the plain key, then suffix 0, then 9. The plain
        // key's value stays untrimmed, while values under numbered keys arrive trimmed.
        assertEquals(Arrays.asList(" UA-1 ", "UA-2", "UA-3"), GoogleAnalytics.GA_TRACKING_IDS);
    }

    @Test
    public void goesOnWithoutTwitterKeysAndRegistersApsOnlyWithFlagAndId() {
        // With twitterAppId hidden, start-up must log the error and carry on. apsEnabled without
        // apsAppId must not register APS.
        Start.withConfig("twitterAppId", null, "apsEnabled", "true");
        assertTrue(Start.lastLogs().contains("Initialize twitter error"));
        // supportTesting is not overridden here, so the shipped config leaves Testing unused.
        assertTrue(Start.lastLogs().contains("module not used: Testing"));
        assertFalse(Start.lastLogs().contains("Initialized APS"));
        // Each call builds a fresh override map, so twitterAppId is back to its shipped value on
        // this second start.
        Start.withConfig("apsEnabled", "true", "apsAppId", "aps-1");
        assertTrue(Start.lastLogs().contains("Initialized APS"));
    }

    @Test
    public void androidAutoStatusSwitchesCarMode() {
        Intent status = new Intent("com.google.android.gms.car.media.STATUS");
        // The same Intent is reused, and the second putExtra overwrites this status before it is
        // sent again.
        app.sendBroadcast(status.putExtra("media_connection_status", "media_connected"));
        // Idling the main looper delivers the queued broadcast; without it, isCarMode would still
        // show the earlier state.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CustomToast.carModeInformationProvider.isCarMode());
        app.sendBroadcast(status.putExtra("media_connection_status", "media_disconnected"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CustomToast.carModeInformationProvider.isCarMode());
    }

    @Test
    public void afterNotificationBroadcastBringsMainActivityToFront() {
        app.sendBroadcast(new Intent(MediaPlayerService.AFTER_NOTIFICATION_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity gives null when nothing was started, so the next line would fail
        // with NullPointerException.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }
}
