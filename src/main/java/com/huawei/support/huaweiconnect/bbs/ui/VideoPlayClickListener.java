/*
 * Starts playback of the downloaded video on click. Files ending in .mov or .MOV first get a
 * warning dialog wired to the activity's callback.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.DialogHelper;

class VideoPlayClickListener implements View.OnClickListener{

    final GsVideoActivity videoActivity;
    
    VideoPlayClickListener(GsVideoActivity activity){
        this.videoActivity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Only these two exact suffixes match, so a name such as clip.Mov plays directly. path
        // must already be set, as VideoDownloadTask does, or endsWith throws.
        if (videoActivity.path.endsWith(".mov") || videoActivity.path.endsWith(".MOV")) {
            // mov格式提示无法播放
            DialogHelper.showTitleDialog(videoActivity.context, R.string.vedio_cannot_play_alert, videoActivity.callback);
        } else {
            videoActivity.startPlayVideo();
        }

    }

}
