package com.mirabex.tunekast3.controllers;

import com.google.inject.Singleton;

/**
 * Keeper of the app's shared objects, created once at start-up.
 */
@Singleton
public class ObjectManager {
}
