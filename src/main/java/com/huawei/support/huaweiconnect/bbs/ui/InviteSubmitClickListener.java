/*
 * Shares the topic when the invite submit button is clicked, showing a progress dialog and sending
 * the topic id with the chosen members to sharePost.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

import com.huawei.support.huaweiconnect.bbs.request.BbsHelper;

class InviteSubmitClickListener implements View.OnClickListener
{
    final TopicShareActivity activity;
    
    InviteSubmitClickListener(TopicShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.showProgressDialog();
        BbsHelper bbsHelper = new BbsHelper(activity, activity.handler);
        // The members are the string form of invite_users' tag; when there is no tag, null is sent
        // instead.
        if (activity.invite_users.getTag() == null) {
            bbsHelper.sharePost(activity.topic.getTopicId(), null);
        } else {
            String members = activity.invite_users.getTag().toString();
            bbsHelper.sharePost(activity.topic.getTopicId(), members);
        }
    }

}
