/*
 * Opens the topic detail screen for a tapped row. It builds a TopicEntity from the MyForum that
 * the list adapter stored as the tag of the row's topic_name view.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.bbs.ui.BBSTopicDetailActivity;
import com.huawei.support.huaweiconnect.mysetting.entity.MyForum;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final ShowTopicListActivity topicActivity;
	
	ItemClickListener(ShowTopicListActivity showTopicListActivity1) {
		this.topicActivity = showTopicListActivity1;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TextView tv = (TextView) view.findViewById(R.id.topic_name);
		// The adapter must have tagged topic_name with the row's MyForum for this cast and the
		// reads below to work.
		MyForum myforum = (MyForum) tv.getTag();
		TopicEntity topicEntity = new TopicEntity();
		topicEntity.setTopicId(myforum.getTopicId());
		topicEntity.setTopicTitle(myforum.getTopicTitle());
		topicEntity.setGroupSpaceId(myforum.getGroupSpaceId());
		Intent intent = new Intent(topicActivity.context, BBSTopicDetailActivity.class);
		// Only the topic id, title and group space id are copied across, and the entity is passed
		// under the "topicData" extra.
		intent.putExtra("topicData", topicEntity);
		topicActivity.context.startActivity(intent);
	}
}
