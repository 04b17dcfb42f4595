/*
 * Base of the plain stand-ins for the outside analytics, ads-id, push, sign-in and consent SDK
 * modules: initialize takes the arguments of the given types, as the SDK would, and keeps them.
 */
package com.mirabex.tunekast3.modules;

import java.util.Arrays;

abstract class StandInModule implements ApplicationModule {
    private final Class<?>[] types;
    private Object[] params;

    StandInModule(Class<?>... types) {
        this.types = types;
    }

    @Override
    public void initialize(Object... params) {
        if (params.length != types.length) {
            throw new IllegalArgumentException(getClass().getSimpleName() + " takes " + types.length + " arguments");
        }
        for (int i = 0; i < params.length; i++) {
            if (params[i] != null && !types[i].isInstance(params[i])) {
                throw new IllegalArgumentException(getClass().getSimpleName() + ": argument " + i + " is not a " + types[i].getSimpleName());
            }
        }
        this.params = Arrays.copyOf(params, params.length);
    }
}
