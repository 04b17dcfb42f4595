/* Plain stand-in for the OneSignal push SDK module. */
package com.mirabex.tunekast3.modules;

import android.content.Context;

public class OneSignalModule extends StandInModule {
    public OneSignalModule() {
        super(Context.class, String.class);
    }
}
