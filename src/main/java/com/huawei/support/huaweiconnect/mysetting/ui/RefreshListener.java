/*
 * Paging handler for the topic list. Pulling the header does nothing, while reaching the footer
 * requests 10 more rows, passing the adapter's current count (e.g. 20 after two pages) where the
 * first load passes 0.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import com.huawei.support.huaweiconnect.common.component.listview.ListViewRefreshListener;

class RefreshListener implements ListViewRefreshListener {
	final ShowTopicListActivity topicActivity;
	
	RefreshListener(ShowTopicListActivity showTopicListActivity1) {
		this.topicActivity = showTopicListActivity1;
	}
	
	@Override
	public void refleshHeader() {
		
	}

	@Override
	public void refleshFooter() {
		topicActivity.controller.obtainMyForumList(ShowTopicListActivity.data_type,topicActivity.adapter.getCount(), 10);
	}
}
