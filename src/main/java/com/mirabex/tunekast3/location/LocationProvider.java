package com.mirabex.tunekast3.location;

import com.google.inject.Singleton;

/**
 * The device's location, created once at start-up.
 */
@Singleton
public class LocationProvider {
}
