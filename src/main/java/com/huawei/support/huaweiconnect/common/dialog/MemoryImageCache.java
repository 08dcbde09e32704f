/*
 * An LRU cache whose capacity counts bytes, since each entry weighs ImageCache.getSize; ImageCache
 * uses it as bitMapCache.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class MemoryImageCache extends LruCache<String, Bitmap> {
	MemoryImageCache(int size){
		super(size);
	}
	
	@Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return ImageCache.getSize(bitmap);
    }
}
