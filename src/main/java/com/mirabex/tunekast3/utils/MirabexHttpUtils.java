package com.mirabex.tunekast3.utils;

import com.google.inject.Singleton;

/**
 * HTTP helpers, created once at start-up.
 */
@Singleton
public class MirabexHttpUtils {
}
