/*
 * Removes the attached video on click by clearing the video view's tag and text, emptying
 * postVideoAttach and hiding the wrapper view.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

class VideoDeleteClickListener implements View.OnClickListener
{
    final PostTopicActivity activity;
    
    VideoDeleteClickListener(PostTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.attachVideoView.setTag(null);
        activity.attachVideoView.setText("");
        activity.postVideoAttach = "";
        activity.attachVideoWrapView.setVisibility(View.GONE);
    }

}
