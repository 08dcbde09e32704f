/*
 * Starts uploading attachments and submitting the post on click; submitFlags blocks repeat taps
 * until an upload failure or a dialog dismissal clears it.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

class PostClickListener implements View.OnClickListener
{
    final PostTopicActivity activity;
    
    PostClickListener(PostTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (!activity.submitFlags) {
            activity.submitFlags = true;
            activity.uploadAttachAndSubmitPost();
        }
    }

}
