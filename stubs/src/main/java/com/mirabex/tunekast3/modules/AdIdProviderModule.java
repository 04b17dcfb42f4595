/* Plain stand-in for the advertising id provider module. */
package com.mirabex.tunekast3.modules;

public class AdIdProviderModule extends StandInModule {
    public AdIdProviderModule() {
        super(String.class);
    }
}
