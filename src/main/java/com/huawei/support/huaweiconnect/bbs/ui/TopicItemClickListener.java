/*
 * Opens the topic detail screen for the tapped row with request code 1. It takes the topic entity
 * from the row's topic_name tag and stamps it with the current group's id and name before sending
 * it.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;

/**
 * 子条目点击事件
 * 
 */
class TopicItemClickListener implements AdapterView.OnItemClickListener{
    
    final GroupSpaceTopicListActivity topicListActivity;
    
    TopicItemClickListener(GroupSpaceTopicListActivity activity){
        this.topicListActivity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView textView = (TextView) view.findViewById(R.id.topic_name);
        // The row's data comes from the view tag, not the position, so the adapter must tag
        // topic_name with a TopicEntity. A missing tag throws a NullPointerException, and a tag of
        // another type throws a ClassCastException.
        TopicEntity topic = (TopicEntity) textView.getTag();
        topic.setGroupSpaceId(topicListActivity.groupSpace.getGroupSpaceId());
        topic.setGroupSpaceName(topicListActivity.groupSpace.getGroupSpaceName());
        Intent intent = new Intent(topicListActivity.context, BBSTopicDetailActivity.class);
        intent.putExtra("topicData", topic);
        topicListActivity.startActivityForResult(intent, 1);
    }

}
