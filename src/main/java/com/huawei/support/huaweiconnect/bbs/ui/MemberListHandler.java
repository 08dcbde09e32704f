/*
 * Finishes loading on the share-member screen for any message, whatever its what code, by ending
 * the load view and refreshing the contact list.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Handler;
import android.os.Message;

class MemberListHandler extends Handler
{
    final TopicShareMemActivity activity;
    
    MemberListHandler(TopicShareMemActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        
        activity.loadViewUtil.endLoading();

        activity.contactAdapter.notifyDataSetChanged();

    }
    
}
