package com.mirabex.tunekast3.utils.ads;

import com.google.inject.Singleton;

/**
 * Interstitial ads, created once at start-up.
 */
@Singleton
public class InterstitialController {
}
