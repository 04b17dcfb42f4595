/* Stand-in for the outside com.axhive logging library: the app hands it its context. */
package com.axhive.logging;

import android.content.Context;

public interface ContextGetter {
    Context getContext();
}
