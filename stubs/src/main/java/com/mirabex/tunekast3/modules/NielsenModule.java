/* Plain stand-in for the Nielsen audience measurement SDK module. */
package com.mirabex.tunekast3.modules;

public class NielsenModule extends StandInModule {
    public NielsenModule() {
        super(String.class, String.class, Boolean.class);
    }
}
