/*
 * Checks the storage move done at application start. Objects serialized one file per key in the
 * cache folder are moved into the files folder for known keys, an existing files copy wins, and
 * other keys stay in temp. Each test writes the old files first and then reruns app.onCreate() to
 * trigger the move.
 */
package com.mirabex.tunekast3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mirabex.tunekast3.auto.MediaMenuItem;
import com.mirabex.tunekast3.models.StationProfile;
import com.mirabex.tunekast3.models.TrafficMaster;
import com.mirabex.tunekast3.utils.StorageDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class StorageUpgradeTest {
    private final Application app = (Application) RuntimeEnvironment.getApplication();
    /**
     * The StorageDAO is taken from the base injector when the test instance is built, before
     * onCreate is rerun.
     */
    private final StorageDAO storage = RoboGuice.getBaseApplicationInjector(app).getInstance(StorageDAO.class);

    /** Keeps the object the way the previous version did: one serialized file per key. */
    private static void keep(File folder, String key, Object data) throws IOException {
        // The file is named exactly as the key, with no extension, and any earlier file of that
        // name is overwritten.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, key)))) {
            out.writeObject(data);
        }
    }

    private String weatherInFiles(String key) {
        return storage.restoreDataFromFiles(StationProfile.class, key).getWeatherUrl();
    }

    @Test
    public void startUpMovesWhatThePreviousVersionLeftInTemp() throws IOException {
        keep(app.getCacheDir(), "TrafficEditorData", new TrafficMaster());
        keep(app.getCacheDir(), "StationProfile", new StationProfile("weather-0", "traffic-0"));
        // A key with a suffix after "StationProfile." is expected to move as well, along with the
        // plain key.
        keep(app.getCacheDir(), "StationProfile.KDHT", new StationProfile("weather-1", "traffic-1"));
        keep(app.getCacheDir(), "AUTO_MENU_STORAGE", new MediaMenuItem());
        app.onCreate();
        // The object is read back as Object and only its type is checked.
        assertTrue(storage.restoreDataFromFiles(Object.class, "TrafficEditorData") instanceof TrafficMaster);
        assertEquals("weather-0", weatherInFiles("StationProfile"));
        assertEquals("traffic-1", storage.restoreDataFromFiles(StationProfile.class, "StationProfile.KDHT").getTrafficUrl());
        assertTrue(storage.restoreDataFromFiles(Object.class, "AUTO_MENU_STORAGE") instanceof MediaMenuItem);
    }

    @Test
    public void keepsTheFilesCopyAndLeavesOtherKeysBehind() throws IOException {
        keep(app.getCacheDir(), "StationProfile.KDHT", new StationProfile("from-temp", ""));
        // Both folders now hold this key; the expected result below is that the files copy is kept
        // and the temp copy is not written over it.
        keep(app.getFilesDir(), "StationProfile.KDHT", new StationProfile("from-files", ""));
        keep(app.getCacheDir(), "OldStationProfile", new StationProfile("other", ""));
        app.onCreate();
        assertEquals("from-files", weatherInFiles("StationProfile.KDHT"));
        // OldStationProfile is not a key that start-up moves, so it must stay in temp only.
        assertFalse(storage.hasInFiles("OldStationProfile"));
        assertTrue(storage.hasInTemp("OldStationProfile"));
    }
}
