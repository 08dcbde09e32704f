/*
 * After the join helper reports success, sets the group's joined value to 1 and relabels the
 * operate button with the invite text; it reaches both through the listener that created it.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.links.GroupJoinHelper;

class JoinSuccessCallback implements GroupJoinHelper.JoinSuccessCallback{

    final JoinOrInviteClickListener joinClickListener;
    
    JoinSuccessCallback(JoinOrInviteClickListener joinClickListener){
        this.joinClickListener = joinClickListener;
    }
    
    @Override
    public void doAfterJoinSuccess() {
        joinClickListener.topicListActivity.groupSpace.setIsJoined(1);
        joinClickListener.topicListActivity.btOperate.setText(R.string.bbs_invite);

    }

}
