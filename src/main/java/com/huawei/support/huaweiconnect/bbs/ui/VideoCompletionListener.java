/*
 * When playback completes, hides the controller and the video view and shows the preview again. It
 * shows the operate controls only when status is 0 and the attach privilege is 1.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.MediaController;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener{

    private final MediaController mediaController;
    
    final GsVideoActivity videoActivity;
    
    VideoCompletionListener(GsVideoActivity activity, MediaController mediaController){
        this.videoActivity = activity;
        this.mediaController = mediaController;
    }
    
    @Override
    public void onCompletion(MediaPlayer mp) {
        // This is the same check VideoHandler applies on message 1011, so the controls reappear
        // under the same rule.
        if (videoActivity.status == 0 && videoActivity.hasCheckAttachPrivilege == 1) {
            videoActivity.rl_operate.setVisibility(View.VISIBLE);
        }
        videoActivity.rl_preview.setVisibility(View.VISIBLE);
        mediaController.hide();
        videoActivity.videoView.setVisibility(View.GONE);
        
    }

}
