/* Plain stand-in for the Omniture (Adobe) analytics SDK module. */
package com.mirabex.tunekast3.modules;

import android.content.Context;

public class OmnitureModule extends StandInModule {
    public OmnitureModule() {
        super(Context.class, String.class, String.class);
    }
}
