/*
 * Robolectric tests of the Application's logging and lifecycle. They cover the sharingLogs config
 * enabling a file logger on the periodic timer's first run, and no file logger without it. They
 * also cover the uncaught-exception handler saving the last logs and handing on a crash whose
 * message carries them, and onTerminate unregistering the Android Auto receiver and stopping the
 * timer. Private members of the Application are reached by reflection.
 */
package com.mirabex.tunekast3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import com.axhive.logging.LogFactory;
import com.mirabex.tunekast3.activities.MainActivity;
import com.mirabex.tunekast3.auto.AndroidAutoConnectedReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {
    /**
     * The app Robolectric created, cast to the project's Application class from this package.
     */
    private final Application app = (Application) RuntimeEnvironment.getApplication();

    @After
    public void restoreDefaultHandler() {
        // Clears the handler each test installs, so one test's crash handler does not wrap the
        // next test's.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    private void runPeriodicActions() throws ReflectiveOperationException {
        // periodicActions is private, so it is called by reflection. An exception inside it
        // arrives wrapped in InvocationTargetException.
        Method periodicActions = Application.class.getDeclaredMethod("periodicActions");
        periodicActions.setAccessible(true);
        periodicActions.invoke(app);
    }

    private String fileLog() throws Exception {
        // log.txt in the files dir is where the asserts expect the SAVE_TO_FILE_NO_ENCRYPT
        // logger's lines.
        return new String(Files.readAllBytes(new File(app.getFilesDir(), "log.txt").toPath()));
    }

    @Test
    public void sharingLogsEnablesTheFileLoggerOnceOnTheTimersFirstRun() throws Exception {
        Start.withConfig("sharingLogs", "true");
        // The logger is enabled from a timer, so this polls up to 150 times at 100 ms, about 15
        // seconds, before checking.
        for (int i = 0; i < 150 && LogFactory.getBy(LogFactory.LogNames.SAVE_TO_FILE_NO_ENCRYPT) == null; i++) {
            Thread.sleep(100);
        }
        LogFactory.Logger fileLogger = LogFactory.getBy(LogFactory.LogNames.SAVE_TO_FILE_NO_ENCRYPT);
        assertTrue(new LogFactory.ConfigurationHelper().isLoggerEnabled(LogFactory.LogNames.SAVE_TO_FILE_NO_ENCRYPT));
        LogFactory.get().i(LoggingTest.class, "shared line");
        assertTrue(fileLog().contains("shared line"));

        // A second periodic run must keep the same logger and log no "Stop loggers" line, so
        // enabling happens only once.
        runPeriodicActions();
        assertSame(fileLogger, LogFactory.getBy(LogFactory.LogNames.SAVE_TO_FILE_NO_ENCRYPT));
        assertFalse(fileLog().contains("Stop loggers"));
    }

    @Test
    public void withoutSharingLogsNoFileLoggerIsEnabled() throws Exception {
        // The default config has no sharingLogs, so a periodic run must enable nothing.
        runPeriodicActions();
        assertNull(LogFactory.getBy(LogFactory.LogNames.SAVE_TO_FILE_NO_ENCRYPT));
        assertFalse(new LogFactory.ConfigurationHelper().isLoggerEnabled(LogFactory.LogNames.SAVE_TO_FILE_NO_ENCRYPT));
    }

    @Test
    public void crashHandlerSavesTheLogAndHandsOnTheCrashWithItsLastLines() throws Exception {
        List<Throwable> handedOn = new ArrayList<>();
        Throwable[] crashes = {new IllegalStateException("timeout"), new NumberFormatException("timeout"),
                new UndeclaredThrowableException(null, "timeout")};
        for (Throwable crash : crashes) {
            // A recording handler is installed as the current default before each crash, for the
            // app's handler to hand the crash on to.
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
            app.setOurUncaughtedExceptionsHandlerBeforeCurrent();
            // Installed twice, yet the test expects exactly one handing-on per crash, so the
            // second call must not wrap the app's handler around itself.
            app.setOurUncaughtedExceptionsHandlerBeforeCurrent();
            LogFactory.get().i(LoggingTest.class, "line before the crash");
            MainActivity.mainActivityRunning = true;
            // The default handler is called directly on this thread instead of throwing.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            Throwable last = handedOn.get(handedOn.size() - 1);
            // The handed-on message is the original message, then "\nlogs:\n" and the last log
            // lines; the crash's stack trace is kept unchanged.
            assertTrue(last.getMessage().startsWith("timeout\nlogs:\n"));
            assertTrue(last.getMessage().contains("LoggingTest: line before the crash"));
            assertArrayEquals(crash.getStackTrace(), last.getStackTrace());
            assertFalse(MainActivity.mainActivityRunning);
        }
        assertEquals(3, handedOn.size());
        // The asserts check three things. An IllegalStateException comes back as a new one with
        // the original as cause. A NumberFormatException keeps its class. An
        // UndeclaredThrowableException becomes a plain Throwable with the crash as cause.
        assertSame(IllegalStateException.class, handedOn.get(0).getClass());
        assertSame(crashes[0], handedOn.get(0).getCause());
        assertSame(NumberFormatException.class, handedOn.get(1).getClass());
        assertSame(Throwable.class, handedOn.get(2).getClass());
        assertSame(crashes[2], handedOn.get(2).getCause());
        // The default of true makes this fail unless the handler stored false under
        // RUNNING_INSTANCE.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("RUNNING_INSTANCE", true));
        // The last lines must also be in last_logs.txt, the file LogCollector.saveLog writes.
        String saved = new String(Files.readAllBytes(new File(app.getFilesDir(), "last_logs.txt").toPath()));
        assertTrue(saved.contains("line before the crash"));
    }

    @Test
    public void terminationUnregistersTheReceiverAndStopsTheTimer() throws Exception {
        MainActivity.mainActivityRunning = true;
        app.onTerminate();
        // No registered receiver may still be an AndroidAutoConnectedReceiver.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(wrapper.broadcastReceiver instanceof AndroidAutoConnectedReceiver);
        }
        assertFalse(MainActivity.mainActivityRunning);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("RUNNING_INSTANCE", true));
        // The private periodicActionsTimer field must be null after termination.
        assertNull(Start.field(app, "periodicActionsTimer"));
        app.onCreate(); // Robolectric terminates the app again after the test
    }
}
