/*
 * Opens BBSTopicDetailActivity for a tapped news topic, marked with isNews and topicType
 * "topic_info". That is the same value the reply text watchers test to skip the '@' member picker.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;

class NewsTopicItemClickListener implements OnItemClickListener {

	final NewsFragment fragment;

	NewsTopicItemClickListener(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long id) {
		TopicEntity topic = (TopicEntity) adapterView.getItemAtPosition(position);
		if (topic != null) {
			// The size check keeps currentItem inside type. If the category names are missing, the
			// topic keeps its own group space name.
			if(fragment.type.size() > fragment.currentItem){
				topic.setGroupSpaceName(fragment.type.get(fragment.currentItem));
			}
			Intent i = new Intent(fragment.context, BBSTopicDetailActivity.class);
			i.putExtra("isNews", true);
			i.putExtra("topicData", topic);
			i.putExtra("topicType", "topic_info");
			fragment.context.startActivity(i);
		}
	}
}
