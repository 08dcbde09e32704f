/*
 * Receives load results that MyZoomImageView posts from its download thread. LOADING_SUCCESS
 * (4097) marks success and redraws in STATUS_INIT so the bitmap is fitted; any other message
 * switches to the error image.
 */
package com.huawei.support.huaweiconnect.common.component.viewimage;

import android.os.Handler;
import android.os.Message;

//图片加载
class ImageLoadHandler extends Handler {
    final MyZoomImageView view;

    ImageLoadHandler(MyZoomImageView zoomimageview) {
        super();
        view = zoomimageview;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 4097) {
            view.isLoadingSuc = true;
            view.currentStatus = 1;
            view.invalidate();
        } else {
            view.isLoadingSuc = false;
            view.loadImgError();
        }
    }
}
