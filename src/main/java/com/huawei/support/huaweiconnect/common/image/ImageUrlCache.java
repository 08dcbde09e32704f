/*
 * Weighs each cached ImageRecord by the UTF-8 byte length of its URL plus its local path, so
 * LruCache's max size counts bytes rather than entries.
 */
package com.huawei.support.huaweiconnect.common.image;

import android.support.v4.util.LruCache;

import java.io.UnsupportedEncodingException;

/**
 * 按联网地址与本地路径的UTF-8字节数计算大小的图片缓存
 */
class ImageUrlCache extends LruCache<String, ImageRecord> {

    ImageUrlCache(int size) {
        super(size);
    }

    @Override
    protected int sizeOf(String key, ImageRecord value) {

        int temp = 0;
        try {
            // For example, a 20-byte ASCII URL and the path "/photo/" + a 36-character UUID +
            // ".png" (47 bytes) give a weight of 67.
            temp = value.getHttpUrl().getBytes("UTF-8").length
                    + value.getLocalPath().getBytes("UTF-8").length;
        }
        catch (UnsupportedEncodingException e) {
            ImagePathUtils.logUtil.e("public final static LruCache: UnsupportedEncodingException ");
        }

        return temp;
    }
}
