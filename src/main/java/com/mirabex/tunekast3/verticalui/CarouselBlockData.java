package com.mirabex.tunekast3.verticalui;

/**
 * A carousel block's data: which audio a slide's click paused.
 */
public class CarouselBlockData {
    /**
     * Both start false and change only through their setters.
     */
    private boolean radioWasPaused;
    private boolean episodeWasPaused;

    public void setRadioWasPaused(boolean radioWasPaused) {
        this.radioWasPaused = radioWasPaused;
    }

    public void setEpisodeWasPaused(boolean episodeWasPaused) {
        this.episodeWasPaused = episodeWasPaused;
    }
}
