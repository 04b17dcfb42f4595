package com.mirabex.tunekast3.utils.ads;

import com.google.inject.Singleton;

/**
 * Ad synchronisation, created once at start-up.
 */
@Singleton
public class AdSyncController {
}
