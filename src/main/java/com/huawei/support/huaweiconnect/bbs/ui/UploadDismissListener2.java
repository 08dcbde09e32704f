package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.DialogInterface;

class UploadDismissListener2 implements DialogInterface.OnDismissListener
{
    final PostTopicActivity activity;
    
    UploadDismissListener2(PostTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        if (activity.uploadTask != null) {
            activity.uploadTask.cancelTask();
        }
        activity.submitFlags = false;
    }

}
