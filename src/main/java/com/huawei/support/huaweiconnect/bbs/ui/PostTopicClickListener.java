/*
 * Opens the post-topic screen with request code 1 when the group is joined, passing the category
 * list and group id; otherwise it shows the message for error code 7999.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Intent;
import android.view.View;

import com.huawei.support.huaweiconnect.service.ErrorCode;

import java.util.ArrayList;

class PostTopicClickListener implements View.OnClickListener{

    final GroupSpaceTopicListActivity topicListActivity;
    
    PostTopicClickListener(GroupSpaceTopicListActivity activity){
        this.topicListActivity = activity;
    }
    
    @Override
    public void onClick(View v) {
        
        // 发表主题前需要先加入
        if (topicListActivity.groupSpace.getIsJoin()) {
            
            Intent intent = new Intent(topicListActivity, PostTopicActivity.class);
            // The raw ArrayList cast is needed because putParcelableArrayListExtra takes an
            // ArrayList. categories_extra must therefore hold an ArrayList; TopicListHandler sets
            // it on message 1001.
            intent.putParcelableArrayListExtra("categories", (ArrayList) topicListActivity.categories_extra);// 传递分类数据
            intent.putExtra("groupSpaceId", topicListActivity.groupSpace.getGroupSpaceId());
            topicListActivity.startActivityForResult(intent, 1);
            
        } else {
            ErrorCode.toastMsg(topicListActivity.context, 7999);
        }

    }

}
