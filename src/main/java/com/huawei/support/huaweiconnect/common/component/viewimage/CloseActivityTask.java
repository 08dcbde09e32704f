/*
 * Task that MyZoomImageView posts after a single tap. If the view's context is the ImageViewPager
 * it first calls sendIntent, then finishes the context, which must be an Activity or the cast
 * throws.
 */
package com.huawei.support.huaweiconnect.common.component.viewimage;

import android.app.Activity;

import java.util.TimerTask;

class CloseActivityTask extends TimerTask {
    final MyZoomImageView view;

    CloseActivityTask(MyZoomImageView zoomimageview) {
        super();
        view = zoomimageview;
    }

    @Override
    public void run() {
        if (view.mContext instanceof ImageViewPager) {
            ImageViewPager pager = (ImageViewPager) view.mContext;
            pager.sendIntent();
        }
        ((Activity) view.mContext).finish();
    }
}
