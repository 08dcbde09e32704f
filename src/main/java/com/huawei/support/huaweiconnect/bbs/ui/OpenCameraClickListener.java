/*
 * Starts the camera from the topic detail screen. It first closes the keyboard and the
 * picture-type chooser and pushes both attachment lists into the adapter.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

import com.huawei.support.huaweiconnect.bbs.links.AttachUtils;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;

class OpenCameraClickListener implements View.OnClickListener {
    final BBSTopicDetailActivity activity;

    OpenCameraClickListener(BBSTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.closeInputMethod(this.activity);
        this.activity.send_picture_type.setVisibility(View.GONE);
        this.activity.adapter.setData(this.activity.pictureAttachFiles, this.activity.postAttachFiles);
        // The path returned by AttachUtils is kept in the activity's cameraPicturePath for use
        // after the camera returns.
        this.activity.cameraPicturePath = AttachUtils.openCamera(this.activity, 7);
    }
}
