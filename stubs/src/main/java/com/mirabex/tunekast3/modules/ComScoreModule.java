/* Plain stand-in for the comScore analytics SDK module. */
package com.mirabex.tunekast3.modules;

import android.content.Context;

public class ComScoreModule extends StandInModule {
    public ComScoreModule() {
        super(Context.class, String.class, String.class);
    }
}
