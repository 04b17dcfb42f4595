package com.mirabex.tunekast3.controllers;

import com.google.inject.Singleton;

/**
 * Helper of ObjectManager, created once at start-up.
 */
@Singleton
public class ObjectManagerHelper {
}
