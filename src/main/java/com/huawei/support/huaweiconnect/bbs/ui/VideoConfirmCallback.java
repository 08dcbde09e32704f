/*
 * Answers a confirm/cancel dialog: confirm starts playback through startPlayVideo, and cancel
 * finishes the video activity.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.entity.ConfirmCancelListener;

/**
 * 确定回调
 * 
 * 
 */
class VideoConfirmCallback implements ConfirmCancelListener{
    
    final GsVideoActivity videoActivity;
    
    VideoConfirmCallback(GsVideoActivity activity){
        this.videoActivity = activity;
    }
    
    @Override
    public void confirm() {
        videoActivity.startPlayVideo();
    }

    @Override
    public void cancel() {
        videoActivity.finish();
    }

}
