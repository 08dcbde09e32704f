/*
 * Toggles faceSelectBox between visible and gone on each click.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

class FaceSelectClickListener implements View.OnClickListener
{
    final PostTopicActivity activity;
    /**
     * Starts false, so the first click shows the box; the state is kept here and never read back
     * from the box's visibility.
     */
    private boolean flags = false;
    
    FaceSelectClickListener(PostTopicActivity activity)
    {
        this.activity = activity;
        
    }

    @Override
    public void onClick(View v)
    {
        flags = !flags ;
        if (flags) {
            activity.faceSelectBox.setVisibility(View.VISIBLE);
        } else {
            activity.faceSelectBox.setVisibility(View.GONE);
        }
    }

}
