/* Plain stand-in for the Flurry analytics SDK module. */
package com.mirabex.tunekast3.modules;

import android.content.Context;

public class FlurryModule extends StandInModule {
    public FlurryModule() {
        super(Context.class, String.class);
    }
}
