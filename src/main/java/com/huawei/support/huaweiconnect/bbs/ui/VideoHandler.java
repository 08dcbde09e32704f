/*
 * Drives the video screen from messages sent by the download task and the review loader. 100 shows
 * progress. 1011 reveals the play button, the operate controls when status is 0 and privilege is
 * 1, and a thumbnail built from path. 102 only closes progress. 100305 returns RESULT_OK with
 * "success" true and finishes the screen; 100306 shows a failure message and stays.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.FileUtils2;

class VideoHandler extends Handler{

    final GsVideoActivity videoActivity;
    
    VideoHandler(GsVideoActivity activity){
        this.videoActivity = activity;
    }
    
    public void handleMessage(Message msg) {
        Intent intent;
        Bitmap bm;
        switch (msg.what) {
            case 100:
                videoActivity.showProgressDialog();
                break;
            case 1011:
                videoActivity.cancelProgressDialog();
                videoActivity.playVideo.setVisibility(View.VISIBLE);
                if (videoActivity.status == 0 && videoActivity.hasCheckAttachPrivilege == 1) {
                    videoActivity.rl_operate.setVisibility(View.VISIBLE);
                    videoActivity.operate.setText(videoActivity.getResources().getString(R.string.post_topic_examine));
                }
                // When createVideoThumbnail returns null, the preview keeps its previous image.
                bm = FileUtils2.createVideoThumbnail(videoActivity.path);
                if (bm != null) {
                    videoActivity.preview.setImageBitmap(bm);
                }
                break;
            case 102:
                videoActivity.cancelProgressDialog();
                break;
            case 100305:
                intent = new Intent();
                intent.putExtra("success", true);
                videoActivity.setResult(Activity.RESULT_OK, intent);
                CommonUtils.showMsg(videoActivity.context, videoActivity.getResources().getString(R.string.attach_examine_success));
                videoActivity.finish();
                break;
            case 100306:
                CommonUtils.showMsg(videoActivity.context, videoActivity.getResources().getString(R.string.attach_examine_fail));
                break;
        }
    }

}
