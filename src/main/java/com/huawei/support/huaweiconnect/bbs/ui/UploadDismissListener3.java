package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.DialogInterface;

class UploadDismissListener3 implements DialogInterface.OnDismissListener {
    final BBSTopicDetailActivity activity;

    UploadDismissListener3(BBSTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.activity.uploadTask != null) {
            this.activity.uploadTask.cancelTask();
        }
        this.activity.submitFlags = false;
    }
}
