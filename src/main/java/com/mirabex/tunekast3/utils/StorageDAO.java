/*
 * Persists objects one file per key with Java serialization, either in the cache dir (temp) or in
 * the files dir. Reads from temp remove the file by default, while files-dir entries stay. Every
 * read goes through read, which returns null for a missing or unreadable file rather than
 * throwing. Writes log their failures and return. Keys are used directly as file names.
 */
package com.mirabex.tunekast3.utils;

import android.content.Context;

import com.axhive.logging.LogFactory;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Objects kept one file per key, with Java serialization: "temp" is the app's cache dir, "files"
 * its files dir.
 */
@Singleton
public class StorageDAO {
    private final File temp;
    private final File files;

    @Inject
    public StorageDAO(Context context) {
        temp = context.getCacheDir();
        files = context.getFilesDir();
    }

    public boolean hasInFiles(String key) {
        // Uses isFile, so a directory with that name counts as absent.
        return new File(files, key).isFile();
    }

    public boolean hasInTemp(String key) {
        return new File(temp, key).isFile();
    }

    /** Reads the object and removes it from temp. */
    public <T> T restoreDataFromTemp(Class<T> clazz, String key) {
        return restoreDataFromTempWithParam(clazz, key, true);
    }

    public <T> T restoreDataFromTempWithParam(Class<T> clazz, String key, boolean removeFromTemp) {
        File file = new File(temp, key);
        // The cast throws ClassCastException when the stored object is of another class; a null
        // result passes through.
        T data = clazz.cast(read(file));
        // The file is also deleted when read returned null, so an unreadable entry is dropped. A
        // failing cast throws before this point and leaves the file in place.
        if (removeFromTemp) {
            file.delete();
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    public <T extends Serializable> T restoreSerialazableFromTemp(String key) {
        return (T) restoreDataFromTemp(Serializable.class, key);
    }

    public <T> T restoreDataFromFiles(Class<T> clazz, String key) {
        return clazz.cast(read(new File(files, key)));
    }

    public void backupDataToFiles(String key, Object data) {
        // FileOutputStream truncates any existing file, so a key's old value is replaced. A
        // non-serializable object raises NotSerializableException, an IOException, which is
        // logged.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(files, key)))) {
            out.writeObject(data);
        } catch (IOException e) {
            LogFactory.get().e(StorageDAO.class, "Can't save " + key, e);
        }
    }

    public void backupSerializableToFiles(String key, Serializable data) {
        backupDataToFiles(key, data);
    }

    /** Keys in temp whose whole name matches Pattern.compile(regex, flags). */
    public List<String> getKeysInTemp(String regex, int flags) {
        Pattern pattern = Pattern.compile(regex, flags);
        List<String> keys = new ArrayList<>();
        String[] names = temp.list();
        // list() returns null when the dir can't be listed, and that case reads as no keys.
        for (String name : names == null ? new String[0] : names) {
            // matches() needs the whole name to match: regex "ep_.*" takes "ep_12" but not
            // "old_ep_12". The hasInTemp check skips subdirectories.
            if (pattern.matcher(name).matches() && hasInTemp(name)) {
                keys.add(name);
            }
        }
        return keys;
    }

    /** The object kept in that file, or null when there is none or it can't be read. */
    private Object read(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            LogFactory.get().e(StorageDAO.class, "Can't read " + file, e);
            return null;
        }
    }
}
