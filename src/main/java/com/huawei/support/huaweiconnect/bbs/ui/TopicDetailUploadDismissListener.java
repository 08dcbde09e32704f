/*
 * When the dialog is dismissed, cancels any running upload task and clears submitFlags so that
 * TopicSubmitSender accepts a new send.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.DialogInterface;

class TopicDetailUploadDismissListener implements DialogInterface.OnDismissListener {
    final BBSTopicDetailActivity activity;

    TopicDetailUploadDismissListener(BBSTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // uploadTask may be null if no upload was started, so it is checked before cancelling.
        if (this.activity.uploadTask != null) {
            this.activity.uploadTask.cancelTask();
        }
        this.activity.submitFlags = false;
    }
}
