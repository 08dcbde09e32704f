/*
 * Submits attachExamine with attachId and 1, but only when status is 0 and hasCheckAttachPrivilege
 * is 1. The loader is given the activity's handler, which handles replies 100305 and 100306.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

import com.huawei.support.huaweiconnect.bbs.request.TopicPostLoader;

/**
 * 附件审核
 * 
 *
 */
class VideoExamineClickListener implements View.OnClickListener{
    
    final GsVideoActivity videoActivity;
    
    VideoExamineClickListener(GsVideoActivity activity){
        this.videoActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if(videoActivity.status == 0 && videoActivity.hasCheckAttachPrivilege == 1){
            new TopicPostLoader(videoActivity.context, videoActivity.handler).attachExamine(videoActivity.attachId, 1);
        }
    }

}
