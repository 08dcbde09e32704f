/*
 * Shows the result of sharing a topic after closing the progress dialog. Code 100200 toasts
 * success and finishes the screen, code 200300 reports a missing permission and keeps the screen
 * open, and other codes only close the dialog.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;

class TopicShareHandler extends Handler
{
    final TopicShareActivity activity;
    
    TopicShareHandler(TopicShareActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg)
    {   
        activity.cancelProgressDialog();
        switch (msg.what)
        {
            case 100200:
                CommonUtils.showMsg(activity.context, activity.getResources().getString(R.string.bbs_groupspace_topic_detail_share_succsss));
                activity.finish();
                break;
            
            case 200300:
                CommonUtils.showMsg(activity.context, activity.getResources().getString(R.string.bbs_tips_topic_no_permission));
                break;
              
            default:
                break;
        }
    }
    
}
