/*
 * When its dialog is dismissed, cancels any running upload task and clears submitFlags so the post
 * button accepts another tap.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.DialogInterface;

class PostTopicUploadDismissListener implements DialogInterface.OnDismissListener
{
    final PostTopicActivity activity;
    
    PostTopicUploadDismissListener(PostTopicActivity activity)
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
