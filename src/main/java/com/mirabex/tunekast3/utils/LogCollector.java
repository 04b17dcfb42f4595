/*
 * Writes the SAVE_LAST logger's buffered lines to last_logs.txt in the app's files dir and, when
 * asked, a heap dump to dump.hprof beside it. Each call overwrites the files from an earlier call.
 */
package com.mirabex.tunekast3.utils;

import android.content.Context;
import android.os.Debug;
import android.util.Log;

import com.axhive.logging.LogFactory;
import com.axhive.logging.SaveLastLogger;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Saves the last log lines, and on request a heap dump, into the app's files dir.
 */
@Singleton
public class LogCollector {
    private final File folder;

    @Inject
    public LogCollector(Context context) {
        folder = context.getFilesDir();
    }

    public void saveLog(boolean writeHprof) {
        SaveLastLogger lastLogger = (SaveLastLogger) LogFactory.getBy(LogFactory.LogNames.SAVE_LAST);
        try {
            // With no SAVE_LAST logger registered, the text file is skipped, but the heap dump can
            // still be written.
            if (lastLogger != null) {
                try (FileWriter writer = new FileWriter(new File(folder, "last_logs.txt"))) {
                    writer.write(lastLogger.getLastLogs());
                }
            }
            if (writeHprof) {
                Debug.dumpHprofData(new File(folder, "dump.hprof").getPath());
            }
        } catch (IOException e) {
            Log.e("LogCollector", "Can't save the log", e);
        }
    }
}
