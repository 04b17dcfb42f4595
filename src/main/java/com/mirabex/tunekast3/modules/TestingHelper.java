package com.mirabex.tunekast3.modules;

import android.content.Context;

/**
 * The fake location and the tester that the testing config asks for.
 */
public class TestingHelper {
    private static TestingHelper instance;
    private static String fakeLatitude;
    private static String fakeLongitude;

    private Object tester;

    public static void setFakeLocation(String latitude, String longitude) {
        fakeLatitude = latitude;
        fakeLongitude = longitude;
    }

    /**
     * Creates one instance lazily. It is synchronized, so concurrent first calls share that
     * instance.
     */
    public static synchronized TestingHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TestingHelper();
        }
        return instance;
    }

    /** Creates the tester of that class name; throws when there is no such class. */
    public void createAndSetTesterForName(Context context, String className) throws ReflectiveOperationException {
        // Replaces any earlier tester. The class needs a no-argument constructor, and an exception
        // from that constructor arrives wrapped in InvocationTargetException.
        tester = Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
