/*
 * Ignores the flag and sends message 0 to the pager's handler, so the follow-up runs on that
 * handler's thread rather than the download thread.
 */
package com.huawei.support.huaweiconnect.common.component.viewimage;

class PagerDownloadCallback implements com.huawei.support.huaweiconnect.common.component.viewimage.MyZoomImageView.DownloadCallback {
    final ImageViewPager pager;

    PagerDownloadCallback(ImageViewPager imageviewpager) {
        super();
        pager = imageviewpager;
    }

    @Override
    public void finshDownloadImage(boolean flag) {//接口的回调函数
        pager.handler.sendEmptyMessage(0);
    }
}
