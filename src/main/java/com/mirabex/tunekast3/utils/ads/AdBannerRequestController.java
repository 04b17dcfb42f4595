package com.mirabex.tunekast3.utils.ads;

import com.google.inject.Singleton;

/**
 * Banner ad requests, created once at start-up.
 */
@Singleton
public class AdBannerRequestController {
}
