/* Plain stand-in for the Gigya sign-in SDK module. */
package com.mirabex.tunekast3.modules;

import android.content.Context;

public class GigyaModule extends StandInModule {
    public GigyaModule() {
        super(Context.class, String.class, String.class, String.class, String.class, String.class, Boolean.class);
    }
}
