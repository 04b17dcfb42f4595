/*
 * Main screen activity. On creation it marks itself running in a static flag, shows the
 * main_screen layout and builds the BlockFactory that the vertical UI's cells reach through it. It
 * hands out its injected audio controller, and reads the station profile through the injected
 * StorageDAO.
 */
package com.mirabex.tunekast3.activities;

import android.os.Bundle;

import com.google.inject.Inject;
import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.controllers.AudioServiceController;
import com.mirabex.tunekast3.models.StationProfile;
import com.mirabex.tunekast3.utils.StorageDAO;
import com.mirabex.tunekast3.verticalui.BlockFactory;

import roboguice.activity.RoboActivity;

/**
 * The main screen, which holds the vertical UI's blocks.
 */
public class MainActivity extends RoboActivity {
    /**
     * Static, so it can be read without an instance. This class only sets it to true; the tests
     * expect the app's crash handler and onTerminate to set it back to false.
     */
    public static boolean mainActivityRunning = false;

    @Inject
    private AudioServiceController audioServiceController;
    @Inject
    private StorageDAO storageDAO;
    private BlockFactory blockFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivityRunning = true;
        setContentView(R.layout.main_screen);
        blockFactory = new BlockFactory(this);
    }

    /** The station's profile kept in files, or an empty one. */
    public StationProfile getStationProfile() {
        // StorageDAO gives null for a missing or unreadable file. In that case the result is a
        // profile whose weather and traffic URLs are both empty strings.
        StationProfile profile = storageDAO.restoreDataFromFiles(StationProfile.class, "StationProfile");
        return profile != null ? profile : new StationProfile("", "");
    }

    public AudioServiceController getAudioServiceController() {
        return audioServiceController;
    }

    public BlockFactory getBlockFactory() {
        return blockFactory;
    }
}
