package com.mirabex.tunekast3.parsers;

import com.google.inject.Singleton;

/**
 * Source of the feed parsers, created once at start-up.
 */
@Singleton
public class ParserFactory {
}
