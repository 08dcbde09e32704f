/*
 * Opens the picture area of the topic detail reply bar after closing the keyboard. It chooses
 * between the attachment pager and the picture-type chooser.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

class ShowPicturePanelClickListener implements View.OnClickListener {
    final BBSTopicDetailActivity activity;

    ShowPicturePanelClickListener(BBSTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.closeInputMethod(this.activity);
        // A non-blank first attachment shows the pager. An empty list or a blank first entry shows
        // the chooser instead.
        if (this.activity.postAttachFiles.size() > 0
                && StringUtils2.isNoBlank(this.activity.postAttachFiles.get(0))) {
            this.activity.send_picture_type.setVisibility(View.GONE);
            this.activity.viewpagerView.setVisibility(View.VISIBLE);
        } else {
            this.activity.send_picture_type.setVisibility(View.VISIBLE);
            this.activity.viewpagerView.setVisibility(View.GONE);
        }
        // The adapter gets both lists whichever panel is shown.
        this.activity.adapter.setData(this.activity.pictureAttachFiles, this.activity.postAttachFiles);
    }
}
