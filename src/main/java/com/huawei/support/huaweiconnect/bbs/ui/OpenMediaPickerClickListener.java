/*
 * Opens the media picker from the topic detail screen. It first closes the keyboard and the
 * picture-type chooser and refreshes the adapter.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.main.ActivityNavigator;

class OpenMediaPickerClickListener implements View.OnClickListener {
    final BBSTopicDetailActivity activity;

    OpenMediaPickerClickListener(BBSTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.closeInputMethod(this.activity);
        this.activity.send_picture_type.setVisibility(View.GONE);
        // The adapter is refreshed before navigating, so it holds the same pictureAttachFiles list
        // that is handed to the picker.
        this.activity.adapter.setData(this.activity.pictureAttachFiles, this.activity.postAttachFiles);
        ActivityNavigator.openMediaPicture(this.activity, 9, 9,
                this.activity.pictureAttachFiles);
    }
}
