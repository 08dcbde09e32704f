/*
 * Hides both the picture pager and the picture-type chooser of the topic detail screen on click.
 * The attachment lists are left unchanged.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

class HidePanelClickListener implements View.OnClickListener {
    final BBSTopicDetailActivity activity;

    HidePanelClickListener(BBSTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.viewpagerView.setVisibility(View.GONE);
        this.activity.send_picture_type.setVisibility(View.GONE);
    }
}
