/*
 * Passes the source chosen in the post screen's photo chooser on to showWindowSwitch, ignoring the
 * file path it receives.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;

class PhotoWindowItemListener implements CommonUtils.PhotoChooseCallback
{
    final PostTopicActivity activity;
    
    PhotoWindowItemListener(PostTopicActivity activity)
    {
        this.activity = activity;
        
    }

    @Override
    public void click(int from, String filePath)
    {
        activity.showWindowSwitch(from);
    }

}
