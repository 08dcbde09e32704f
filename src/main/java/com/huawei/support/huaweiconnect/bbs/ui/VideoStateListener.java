/*
 * Logs the video view's pause and start events as the words "pause" and "start" through the
 * activity's logUtils, and changes no state.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.common.component.viewutils.MyVideoView;

class VideoStateListener implements MyVideoView.PlayListener{

    final GsVideoActivity videoActivity;
    
    VideoStateListener(GsVideoActivity activity){
        this.videoActivity = activity;
    }
    
    @Override
    public void pause() {
        videoActivity.logUtils.d("pause");
    }

    @Override
    public void start() {
        videoActivity.logUtils.d("start");
    }

}
