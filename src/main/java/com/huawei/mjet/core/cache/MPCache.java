/*
 * Stores one object per key with Java serialization in a file under the app's private files
 * directory. readCache returns null both when nothing was stored and when reading fails; saveCache
 * deletes the entry when given null and skips values that are not Serializable. Every exception is
 * logged and swallowed, so callers never see an error.
 */
package com.huawei.mjet.core.cache;

import android.content.Context;

import com.huawei.mjet.utility.LogTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps serializable objects in private files of the application, one file per key.
 */
public class MPCache {

    private static final String LOG_TAG = MPCache.class.getSimpleName();

    private static File getCacheFile(String key, Context context) {
        // The key is used unchanged in the file name, e.g. key "user" maps to mjet_cache_user in
        // getFilesDir().
        return new File(context.getFilesDir(), "mjet_cache_" + key);
    }

    public static Object readCache(String key, Context context) {
        File file = getCacheFile(key, context);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // If the stored class changed incompatibly since it was written, readObject throws and
            // the catch below turns that into null.
            return in.readObject();
        } catch (Exception e) {
            LogTools.e(LOG_TAG, "[Method:readCache] " + e.getMessage(), e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    LogTools.e(LOG_TAG, "", e);
                }
            }
        }
    }

    public static void saveCache(Object value, String key, Context context) {
        File file = getCacheFile(key, context);
        if (value == null) {
            file.delete();
            return;
        }
        // Checked before opening the output stream, because opening it truncates the file and
        // would destroy the previous value.
        if (!(value instanceof Serializable)) {
            LogTools.e(LOG_TAG, "[Method:saveCache] value is not Serializable: " + value.getClass().getName());
            return;
        }
        ObjectOutputStream out = null;
        try {
            // If writeObject fails after this point, the file may hold a partial stream, which
            // readCache later returns as null.
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(value);
        } catch (Exception e) {
            LogTools.e(LOG_TAG, "[Method:saveCache] " + e.getMessage(), e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    LogTools.e(LOG_TAG, "", e);
                }
            }
        }
    }
}
