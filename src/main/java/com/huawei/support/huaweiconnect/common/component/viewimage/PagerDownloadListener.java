/*
 * Same behaviour as PagerDownloadCallback: on a download result it only sends message 0 to the
 * pager's handler, ignoring the flag.
 */
package com.huawei.support.huaweiconnect.common.component.viewimage;

class PagerDownloadListener implements com.huawei.support.huaweiconnect.common.component.viewimage.MyZoomImageView.DownloadCallback {
    final ImageViewPager pager;

    PagerDownloadListener(ImageViewPager imageviewpager) {
        super();
        pager = imageviewpager;
    }

    @Override
    public void finshDownloadImage(boolean flag) {
        pager.handler.sendEmptyMessage(0);
    }
}
