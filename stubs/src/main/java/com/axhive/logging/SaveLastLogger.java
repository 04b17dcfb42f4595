/* Stand-in for the outside com.axhive logging library: keeps the most recent log lines in memory. */
package com.axhive.logging;

import java.util.ArrayDeque;

public class SaveLastLogger extends LogFactory.Logger {
    private static final int MAX_LINES = 200;
    private final ArrayDeque<String> lines = new ArrayDeque<>();

    @Override
    protected synchronized void write(int priority, Class<?> clazz, String message, Throwable t) {
        if (lines.size() == MAX_LINES) {
            lines.removeFirst();
        }
        lines.addLast(line(clazz, message, t));
    }

    public synchronized String getLastLogs() {
        return String.join("\n", lines);
    }
}
