/*
 * Handles a tap in the topic detail attachment grid by setting the send dot and the picture-type
 * chooser from the activity's postAttachFiles list.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

class AttachmentItemClickListener implements AdapterView.OnItemClickListener {
    final BBSTopicDetailActivity activity;

    AttachmentItemClickListener(BBSTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dot shows only when the first entry exists and is non-blank, so an empty list or a
        // blank first slot hides it.
        if (this.activity.postAttachFiles.size() > 0
                && StringUtils2.isNoBlank(this.activity.postAttachFiles.get(0))) {
            this.activity.send_dot.setVisibility(View.VISIBLE);
        } else {
            this.activity.send_dot.setVisibility(View.GONE);
        }
        // The size test runs first, so get(position) is not reached on an empty list; otherwise
        // the pager is hidden and the chooser shown only when the tapped entry is blank.
        if (this.activity.postAttachFiles.size() == 0
                || StringUtils2.isBlank(this.activity.postAttachFiles.get(position))) {
            this.activity.viewpagerView.setVisibility(View.GONE);
            this.activity.send_picture_type.setVisibility(View.VISIBLE);
        }
    }
}
