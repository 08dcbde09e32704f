/*
 * Opens the group space detail screen with request code 100, passing the current group space, the
 * privilege-check flag and an adjusted member count.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Intent;
import android.view.View;

class GroupSpaceDetailClickListener implements View.OnClickListener{

    final GroupSpaceTopicListActivity topicListActivity;
    
    GroupSpaceDetailClickListener(GroupSpaceTopicListActivity activity){
        this.topicListActivity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(topicListActivity.context, GroupSpaceDetailActivity.class);
        intent.putExtra("groupSpace", topicListActivity.groupSpace);// 传递GroupSpace对象
        intent.putExtra("hasCheckUserPrivilege", topicListActivity.hasCheckUserPrivilege);// 传递状态
        // Sends memberNumForCheck minus operateCount. For example, 5 with operateCount 2 sends 3.
        intent.putExtra("memberNumForCheck", topicListActivity.memberNumForCheck - topicListActivity.operateCount);// 传递审核显示状态
        topicListActivity.startActivityForResult(intent, 100);
        

    }

}
