package com.mirabex.media;

/**
 * Values of the media player's notification, set by the Application at start-up.
 */
public class MediaPlayerService {
    public static String AFTER_NOTIFICATION_ACTION;
    public static int ICON_FOR_NOTIFICATION_RES;
    public static String DEFAULT_NOTIFICATION_TITLE;

    /**
     * Must run before AFTER_NOTIFICATION_ACTION is read, since the action stays null until then.
     */
    public static void initializeStaticValues(String packageName) {
        AFTER_NOTIFICATION_ACTION = packageName + ".AFTER_NOTIFICATION";
    }
}
