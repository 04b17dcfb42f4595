package com.mirabex.tunekast3.modules;

/**
 * An optional part of the app that the Application starts by name when the config enables it.
 */
public interface ApplicationModule {
    /**
     * Params are positional. TestingModule reads params[1] as a String.
     */
    void initialize(Object... params);
}
