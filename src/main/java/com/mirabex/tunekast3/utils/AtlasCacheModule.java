package com.mirabex.tunekast3.utils;

import android.content.Context;

import com.axhive.cache.atlas.AtlasCache;
import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

import java.io.File;

/**
 * RoboGuice bindings of the app (res/values roboguice_modules): the image caches by name, each in
 * its own folder under the cache dir.
 */
public class AtlasCacheModule extends AbstractModule {
    private final Context context;

    public AtlasCacheModule(Context context) {
        this.context = context;
    }

    @Override
    protected void configure() {
        // Each name gets its own folder, so the caches never share files. Injection points must
        // use @Named with exactly these strings.
        for (String name : new String[] {"podcasts_playlist", "current_master", "titles", "head_titles", "carousel_master"}) {
            bind(AtlasCache.class).annotatedWith(Names.named(name))
                                  .toInstance(new AtlasCache(new File(context.getCacheDir(), name)));
        }
    }
}
