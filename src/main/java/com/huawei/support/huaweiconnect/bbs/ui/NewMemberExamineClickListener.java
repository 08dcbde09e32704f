/*
 * Opens the new-member review screen for this group space, passing its id under "data". It uses
 * request code 100, the same code GroupSpaceDetailClickListener uses, so the activity cannot tell
 * the two results apart by code alone.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Intent;
import android.view.View;

class NewMemberExamineClickListener implements View.OnClickListener{
    
    final GroupSpaceTopicListActivity topicListActivity;
    
    NewMemberExamineClickListener(GroupSpaceTopicListActivity activity){
        this.topicListActivity  = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(topicListActivity, NewMemberExamineActivity.class);
        intent.putExtra("data", topicListActivity.groupSpace.getGroupSpaceId());
        topicListActivity.startActivityForResult(intent, 100);

    }

}
