/* Stand-in for the outside com.axhive image cache: image bytes kept by logical name in one folder. */
package com.axhive.cache.atlas;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class AtlasCache {
    private final File folder;

    public AtlasCache(File folder) {
        this.folder = folder;
    }

    /** The bytes kept under that name, or null when there are none. */
    public byte[] read(String logicalName) {
        try {
            return Files.readAllBytes(new File(folder, logicalName).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    public void write(String logicalName, byte[] data) throws IOException {
        folder.mkdirs();
        Files.write(new File(folder, logicalName).toPath(), data);
    }
}
