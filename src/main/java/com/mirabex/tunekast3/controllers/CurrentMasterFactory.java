package com.mirabex.tunekast3.controllers;

/**
 * The items shown as currently playing.
 */
public class CurrentMasterFactory {
    /** What the current-playing cell shows of an item and sends when it is clicked. */
    public interface CurrentPlayingDisplayableItem {
        String playDisplayableGetCellAtmType();

        String playDisplayableGetCellAtmUrl();

        String playDisplayableGetTitle();

        String playDisplayableGetDescription();

        String playDisplayableGetCellImageUrl();

        String playDisplayableGetCellImageMd5();
    }
}
