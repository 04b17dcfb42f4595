package com.mirabex.tunekast3.modules;

/**
 * The testing module: keeps the testing properties of the config.
 */
public class TestingModule implements ApplicationModule {
    private String testingProperties;

    @Override
    public void initialize(Object... params) {
        // Needs at least two params, the second a String, or this throws.
        testingProperties = (String) params[1];
    }
}
