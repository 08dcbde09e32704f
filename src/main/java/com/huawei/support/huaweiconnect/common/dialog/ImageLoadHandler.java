/*
 * Receives a loaded bitmap on the Looper of the thread that created it and passes it to
 * ImageCache.comBitImage with the view, type, cache flag and tag captured when the job was queued.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageLoadHandler extends Handler {
    private final String url;

    private final ImageView imageView;

    private final String imageType;

    private final Object tag;
    
    private final boolean cache;

    ImageLoadHandler(String url, ImageView imageView, String imageType,boolean cache, Object tag) {
        this.url = url;
        this.imageView = imageView;
        this.imageType = imageType;
        this.cache = cache;
        this.tag = tag;
    }

    /**
     * 重写handleMessage
     */
    @Override
    public void handleMessage(Message msg) {
        // A null result, as getImageByHttp sends when fetching or decoding fails, is dropped, and
        // the view keeps its placeholder.
        if (msg.obj != null) {
            Bitmap bitmap = (Bitmap) msg.obj; // 加载到的bitmap
            ImageCache.comBitImage(url, imageView, bitmap, imageType, cache, tag);
        }
    }
    
}
