/*
 * Opens the topic detail screen when a search result row is tapped. The screen is started from the
 * adapter's context, and the topic entity is passed under the "topicData" extra.
 */
package com.huawei.support.huaweiconnect.bbs.adapter;

import android.content.Intent;
import android.view.View;

import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.bbs.ui.BBSTopicDetailActivity;

class OpenTopicListener implements View.OnClickListener {
	
	final TopicAdapter adapter;
	
	private final TopicEntity entity;

	OpenTopicListener(TopicAdapter adapter, TopicEntity entity) {
		super();
		this.adapter = adapter;
		this.entity = entity;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(adapter.context,
				BBSTopicDetailActivity.class);
		intent.putExtra("topicData", entity);
		adapter.context.startActivity(intent);
	}
}
