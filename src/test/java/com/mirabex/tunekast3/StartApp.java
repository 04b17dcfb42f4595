package com.mirabex.tunekast3;

import com.axhive.logging.LogFactory;
import com.axhive.logging.SaveLastLogger;
import com.mirabex.tunekast3.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host (README: mvn -B test -Dtest=StartApp): Robolectric creates the
 * Application from the manifest and launches MainActivity; prints the start-up log.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // setup() takes the activity through create, start and resume, so the start-up log is
        // complete when it is printed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getBy gives null when SAVE_LAST is not enabled, and the cast call then throws
        // NullPointerException.
        System.out.println(((SaveLastLogger) LogFactory.getBy(LogFactory.LogNames.SAVE_LAST)).getLastLogs());
        System.out.println("MainActivity created: " + activity.getLocalClassName() + ", running: " + MainActivity.mainActivityRunning);
    }
}
