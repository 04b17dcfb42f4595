/*
 * Stand-in for the outside com.axhive logging library: loggers chosen by a configuration kept in
 * the app's private storage (logcat and SAVE_LAST when none is saved), all written through one.
 */
package com.axhive.logging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public final class LogFactory {
    public enum LogNames { LOGCAT, SAVE_LAST, SAVE_TO_FILE_NO_ENCRYPT }

    public abstract static class Logger {
        protected abstract void write(int priority, Class<?> clazz, String message, Throwable t);

        public void i(Class<?> clazz, String message) { write(Log.INFO, clazz, message, null); }

        public void w(Class<?> clazz, String message) { write(Log.WARN, clazz, message, null); }

        public void e(Class<?> clazz, String message) { write(Log.ERROR, clazz, message, null); }

        public void e(Class<?> clazz, String message, Throwable t) { write(Log.ERROR, clazz, message, t); }

        public void close() {
        }

        static String text(String message, Throwable t) {
            return t == null ? message : message + "\n" + Log.getStackTraceString(t);
        }

        /** The line that the file and SaveLast loggers keep: "Class: message". */
        static String line(Class<?> clazz, String message, Throwable t) {
            return clazz.getSimpleName() + ": " + text(message, t);
        }
    }

    private static ContextGetter contextGetter;
    private static volatile Map<LogNames, Logger> loggers = Collections.emptyMap();

    private static final Logger ALL = new Logger() {
        @Override protected void write(int priority, Class<?> clazz, String message, Throwable t) {
            for (Logger logger : loggers.values()) {
                logger.write(priority, clazz, message, t);
            }
        }

        @Override public void close() {
            for (Logger logger : loggers.values()) {
                logger.close();
            }
        }
    };

    private LogFactory() {
    }

    public static void setContextGetter(ContextGetter getter) {
        contextGetter = getter;
    }

    public static void configure() {
        Map<LogNames, Logger> configured = new EnumMap<>(LogNames.class);
        for (LogNames name : new ConfigurationHelper().enabled) {
            configured.put(name, create(name));
        }
        loggers = configured;
    }

    private static Logger create(LogNames name) {
        switch (name) {
            case SAVE_LAST:
                return new SaveLastLogger();
            case SAVE_TO_FILE_NO_ENCRYPT:
                final File file = new File(contextGetter.getContext().getFilesDir(), "log.txt");
                return new Logger() {
                    @Override protected synchronized void write(int priority, Class<?> clazz, String message, Throwable t) {
                        try (FileWriter writer = new FileWriter(file, true)) {
                            writer.write(line(clazz, message, t) + "\n");
                        } catch (IOException e) {
                            Log.e("LogFactory", "Can't write " + file, e);
                        }
                    }
                };
            default:
                return new Logger() {
                    @Override protected void write(int priority, Class<?> clazz, String message, Throwable t) {
                        Log.println(priority, clazz.getSimpleName(), text(message, t));
                    }
                };
        }
    }

    public static Logger get() {
        return ALL;
    }

    public static Logger getBy(LogNames name) {
        return loggers.get(name);
    }

    public static class ConfigurationHelper {
        private final Set<LogNames> enabled = EnumSet.of(LogNames.LOGCAT, LogNames.SAVE_LAST);

        public ConfigurationHelper() {
            String saved = preferences().getString("enabled", null);
            if (saved != null) {
                enabled.clear();
                for (String name : saved.split(",")) {
                    if (!name.isEmpty()) {
                        enabled.add(LogNames.valueOf(name));
                    }
                }
            }
        }

        private static SharedPreferences preferences() {
            return contextGetter.getContext().getSharedPreferences("axhive_logging", Context.MODE_PRIVATE);
        }

        public boolean isLoggerEnabled(LogNames name) {
            return enabled.contains(name);
        }

        public void enableLogger(LogNames name) {
            enabled.add(name);
        }

        public void saveConfig() {
            StringBuilder names = new StringBuilder();
            for (LogNames name : enabled) {
                names.append(name).append(',');
            }
            preferences().edit().putString("enabled", names.toString()).commit();
        }
    }
}
