/*
 * Handles a click on the group's operate button. If the user has joined, it opens the invite
 * screen with the group id. Otherwise it starts a join through GroupJoinHelper.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

import com.huawei.support.huaweiconnect.bbs.links.GroupJoinHelper;
import com.huawei.support.huaweiconnect.main.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

class JoinOrInviteClickListener implements View.OnClickListener{

    final GroupSpaceTopicListActivity topicListActivity;
    
    JoinOrInviteClickListener(GroupSpaceTopicListActivity activity){
        this.topicListActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (topicListActivity.groupSpace.getIsJoin()) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("groupSpaceId", topicListActivity.groupSpace.getGroupSpaceId());
            
            // The id is passed as a string map entry, which is the form openWindowWithParamsString
            // takes.
            ActivityNavigator.openWindowWithParamsString(topicListActivity.context, GroupSpaceInviteActivity.class, param);
           
        } else {
            // The callback keeps this listener so that, after a successful join, it can reach the
            // activity and relabel btOperate, the same button passed to the helper.
            JoinSuccessCallback joinCallback = new JoinSuccessCallback(this);
            new GroupJoinHelper(topicListActivity.context, topicListActivity.groupSpace, topicListActivity.btOperate).setJoinSuccessHandler(joinCallback).joinGroup();
           
        }

    }

}
