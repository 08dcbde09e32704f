/*
 * Keeps decoded thumbnails in a process-wide LRU cache whose budget, in bytes, is one sixteenth of
 * the heap limit.
 */
package com.huawei.support.huaweiconnect.common.component.picture.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Memory cache of the picker's thumbnails.
 */
public class SelectionStore
{
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 16))
    {
        @Override
        protected int sizeOf(String key, Bitmap value)
        {
            // Bytes per row times rows, so a 100x100 ARGB_8888 bitmap counts 40000 toward the
            // budget; past the budget, the least recently used entries are evicted.
            return value.getRowBytes() * value.getHeight();
        }
    };

    static Bitmap get(String key)
    {
        return CACHE.get(key);
    }

    static void put(String key, Bitmap bitmap)
    {
        CACHE.put(key, bitmap);
    }

    public static void clear()
    {
        CACHE.evictAll();
    }
}
