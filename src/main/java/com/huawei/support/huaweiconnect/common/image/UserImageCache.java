/*
 * Weighs each cached string by the UTF-8 byte length of its value, so LruCache limits total bytes
 * rather than entry count.
 */
package com.huawei.support.huaweiconnect.common.image;

import android.support.v4.util.LruCache;

import java.io.UnsupportedEncodingException;

/**
 * 按值的UTF-8字节数计算大小的用户图片缓存
 */
class UserImageCache extends LruCache<String, String> {

    UserImageCache(int size) {
        super(size);
    }

    @Override
    protected int sizeOf(String key, String value) {

        int temp = 0;
        try {
            // Key bytes are not counted. If the encoding lookup fails, the weight stays at 0.
            temp = value.getBytes("UTF-8").length;
        }
        catch (UnsupportedEncodingException e) {
            ImagePathUtils.logUtil.e("public final static LruCache: UnsupportedEncodingException ");
        }
        return temp;
    }
}
