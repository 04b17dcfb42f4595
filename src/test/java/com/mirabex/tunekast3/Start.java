/*
 * Restarts the Robolectric test application with a Config whose overrides are answered before the
 * shipped values, so start-up code sees the changed properties. It also gives tests the saved
 * start-up log and reads private fields by reflection.
 */
package com.mirabex.tunekast3;

import com.axhive.logging.LogFactory;
import com.axhive.logging.SaveLastLogger;
import com.mirabex.tunekast3.utils.AtlasCacheModule;
import com.mirabex.tunekast3.utils.Config;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import roboguice.RoboGuice;

/** Starts the Application again with the shipped config changed by key, value pairs (null removes a key). */
final class Start {
    /**
     * Arguments are key, value pairs, so an odd count makes keyValues[i + 1] throw
     * ArrayIndexOutOfBoundsException. When a key is repeated, the later pair wins.
     */
    static Application withConfig(String... keyValues) {
        Application app = (Application) RuntimeEnvironment.getApplication();
        Map<String, String> changes = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            changes.put(keyValues[i], keyValues[i + 1]);
        }
        Config config = new Config(app) {
            @Override
            public String getProperty(String key) {
                // containsKey is checked instead of a null result, so a null override such as
                // ("twitterAppId", null) hides the shipped value rather than falling back to it.
                return changes.containsKey(key) ? changes.get(key) : super.getProperty(key);
            }
        };
        // The base injector is replaced before onCreate runs, so everything created during
        // start-up gets the overriding Config.
        RoboGuice.setBaseApplicationInjector(app, RoboGuice.DEFAULT_STAGE, RoboGuice.newDefaultRoboModule(app),
                new AtlasCacheModule(app), binder -> binder.bind(Config.class).toInstance(config));
        app.onCreate();
        return app;
    }

    static String lastLogs() {
        // The cast works only while SAVE_LAST is an enabled logger; otherwise getBy gives null and
        // this line throws NullPointerException.
        return ((SaveLastLogger) LogFactory.getBy(LogFactory.LogNames.SAVE_LAST)).getLastLogs();
    }

    static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField searches only the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
