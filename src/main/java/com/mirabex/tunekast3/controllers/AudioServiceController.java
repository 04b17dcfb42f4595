package com.mirabex.tunekast3.controllers;

import com.google.inject.Singleton;

/**
 * What the audio service plays: the radio stream or a podcast episode.
 */
@Singleton
public class AudioServiceController {
    /**
     * Volatile, so a pause made on one thread is seen at once by readers on others.
     */
    private volatile boolean radioPlaying;
    private volatile boolean episodePlaying;

    public boolean isRadioPlaying() {
        return radioPlaying;
    }

    public void pauseRadio() {
        radioPlaying = false;
    }

    public boolean isEpisodePlaying() {
        return episodePlaying;
    }

    public void pauseEpisode() {
        episodePlaying = false;
    }
}
