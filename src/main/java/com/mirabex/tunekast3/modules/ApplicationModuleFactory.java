/*
 * Registry of application modules, each created by reflection from a name and kept under that
 * name. Every method is synchronized on the factory, so the map can be shared across threads.
 */
package com.mirabex.tunekast3.modules;

import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.Map;

/**
 * The started modules by name; module "X" is the class XModule of this package.
 */
@Singleton
public class ApplicationModuleFactory {
    private final Map<String, ApplicationModule> modules = new HashMap<>();

    public synchronized void addModule(String name) throws ReflectiveOperationException {
        // Example: name "Testing" resolves to com.mirabex.tunekast3.modules.TestingModule. The
        // class needs an accessible no-argument constructor and must implement ApplicationModule,
        // or the cast throws. Adding a name again replaces the earlier instance.
        String className = ApplicationModuleFactory.class.getPackage().getName() + "." + name + "Module";
        modules.put(name, (ApplicationModule) Class.forName(className).getDeclaredConstructor().newInstance());
    }

    public synchronized ApplicationModule getModule(String name) {
        ApplicationModule module = modules.get(name);
        // An unknown or removed name throws instead of returning null.
        if (module == null) {
            throw new IllegalStateException("Module not added: " + name);
        }
        return module;
    }

    public synchronized void removeModule(String name) {
        modules.remove(name);
    }
}
