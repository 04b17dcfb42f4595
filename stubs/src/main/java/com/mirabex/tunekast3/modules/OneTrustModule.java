/* Plain stand-in for the OneTrust consent SDK module. */
package com.mirabex.tunekast3.modules;

import android.content.Context;

public class OneTrustModule extends StandInModule {
    public OneTrustModule() {
        super(Context.class, String.class, String.class, String.class);
    }
}
