package com.mirabex.tunekast3.controllers;

import com.google.inject.Singleton;

/**
 * History of the episodes listened to, created once at start-up.
 */
@Singleton
public class EpisodeHistoryController {
}
