/*
 * Hides the new-member review banner and clears showExamineInfo, so the activity's flag stays in
 * step with the hidden view.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

class HideExamineClickListener implements View.OnClickListener{

    final GroupSpaceTopicListActivity topicListActivity;
    
    HideExamineClickListener(GroupSpaceTopicListActivity activity){
        this.topicListActivity= activity;
    }
    
    @Override
    public void onClick(View v) {
        topicListActivity.showExamineInfo = false;
        topicListActivity.newMemberExamine.setVisibility(View.GONE);

    }

}
