/*
 * Handles the topic detail back button in two stages: an open picture panel is closed first, and
 * only otherwise is the screen closed.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

class TopicDetailBackClickListener implements View.OnClickListener {
    final BBSTopicDetailActivity activity;

    TopicDetailBackClickListener(BBSTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // && binds tighter than ||, so each view is null-checked only before its own isShown call.
        if (this.activity.viewpagerView != null && this.activity.viewpagerView.isShown()
                || this.activity.send_picture_type != null && this.activity.send_picture_type.isShown()) {
            this.activity.viewpagerView.setVisibility(View.GONE);
            this.activity.send_picture_type.setVisibility(View.GONE);
        } else {
            // shutdown stops new tasks from being accepted but lets queued ones run. It is skipped
            // when the executor is missing or already shut down.
            if (this.activity.executorService != null && !this.activity.executorService.isShutdown())
                this.activity.executorService.shutdown();
            this.activity.setOperateBack();
            this.activity.finish();
        }
    }
}
