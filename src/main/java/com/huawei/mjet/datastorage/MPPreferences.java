/*
 * Reads and writes single String or long values in a named SharedPreferences file, opened in
 * private mode on every call. Each save writes a one-key edit before returning, and each read
 * returns defValue when the key is absent.
 */
package com.huawei.mjet.datastorage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Read and write of single values in a SharedPreferences file.
 */
public class MPPreferences {

    private static SharedPreferences getPreferences(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String read(Context context, String fileName, String key, String defValue) {
        return getPreferences(context, fileName).getString(key, defValue);
    }

    public static long read(Context context, String fileName, String key, long defValue) {
        return getPreferences(context, fileName).getLong(key, defValue);
    }

    public static void save(Context context, String fileName, String key, String value) {
        // commit() writes to storage synchronously on the calling thread; its boolean result is
        // not used here.
        getPreferences(context, fileName).edit().putString(key, value).commit();
    }

    public static void save(Context context, String fileName, String key, long value) {
        getPreferences(context, fileName).edit().putLong(key, value).commit();
    }
}
