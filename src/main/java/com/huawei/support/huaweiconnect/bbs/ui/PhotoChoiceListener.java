/*
 * Passes the source chosen in the reply screen's photo chooser to showWindowSwitch; the file path
 * given with the callback is not used.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;

class PhotoChoiceListener implements CommonUtils.PhotoChooseCallback
{
    final PostReplyActivity activity;
    
    PhotoChoiceListener(PostReplyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void click(int from, String filePath)
    {
        activity.showWindowSwitch(from);
    }

}
