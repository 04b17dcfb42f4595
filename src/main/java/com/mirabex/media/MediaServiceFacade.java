package com.mirabex.media;

import com.google.inject.Singleton;

/**
 * Facade over the media service, created once at start-up.
 */
@Singleton
public class MediaServiceFacade {
}
