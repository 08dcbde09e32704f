/*
 * Downloads the video into the app's external "video" directory and reports to the activity's
 * handler: 100 before downloading, 1011 on success and 102 when no stream or file is obtained.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.net.Uri;

import com.huawei.support.huaweiconnect.common.dialog.FileUtils2;
import com.huawei.support.huaweiconnect.service.GsServiceClient;

import java.io.File;
import java.io.InputStream;

class VideoDownloadTask implements Runnable{

    final GsVideoActivity videoActivity;
    
    VideoDownloadTask(GsVideoActivity activity){
        this.videoActivity = activity;
    }
    
    @Override
    public void run() {
        videoActivity.handler.sendEmptyMessage(100);
        InputStream inputStream = GsServiceClient.getImage(videoActivity.url);
        if (inputStream != null) {
            File file = new File(videoActivity.getExternalFilesDir("video"), videoActivity.name);
            FileUtils2.createFile(file);
            if (file != null && file.exists()) {
                FileUtils2.copy(inputStream, file);
                // path is set before 1011 is sent because the handler reads it to build the
                // thumbnail.
                videoActivity.path = Uri.parse(file.getAbsolutePath()).toString();
                videoActivity.handler.sendEmptyMessage(1011);
            } else {
                videoActivity.handler.sendEmptyMessage(102);
            }
        } else {
            videoActivity.handler.sendEmptyMessage(102);
        }

    }

}
