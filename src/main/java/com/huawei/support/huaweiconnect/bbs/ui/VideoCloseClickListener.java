/*
 * Finishes the video activity on click without setting a result itself; only VideoHandler's 100305
 * case sets RESULT_OK.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

/**
 * 关闭
 * 
 *
 */
class VideoCloseClickListener implements View.OnClickListener{
   
    final GsVideoActivity videoActivity;
    
    VideoCloseClickListener(GsVideoActivity activity){
        this.videoActivity = activity;
    }
    
    @Override
    public void onClick(View v) {
        videoActivity.finish();
    }

}
