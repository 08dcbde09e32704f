/*
 * Applies the results of topic list requests to ShowTopicListActivity. It shows the refreshing
 * view when a request starts, and appends returned rows to the adapter or shows the empty state.
 * On a failed request or a null list it shows a network error and closes the screen.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.mysetting.entity.MyForum;

import java.util.List;

class TopicListHandler extends Handler {
	final ShowTopicListActivity topicActivity;
	
	TopicListHandler(ShowTopicListActivity showTopicListActivity1) {
		this.topicActivity = showTopicListActivity1;
	}
	
	@SuppressWarnings("unchecked")
    @Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 发起网络请求
		case 100:
			// Only the first load shows the full-screen indicator; later footer loads skip it
			// because isShowRefreshing is cleared on success.
			if (topicActivity.isShowRefreshing) {
				topicActivity.refeshingView.setVisibility(View.VISIBLE);
			}
			break;
		// 请求成功
		case 1011:
			topicActivity.isShowRefreshing = false;
			topicActivity.refeshingView.setVisibility(View.GONE);
			List<MyForum> myPostList = msg.getData().getParcelableArrayList("data");
			// A missing list is handled like a failed request: an error toast, then finish.
			if (myPostList == null) {
				topicActivity.refeshingView.setVisibility(View.GONE);
				topicActivity.topicListView.stop(-1);
				CommonUtils.showMsg(topicActivity.context, topicActivity.context.getResources().getString(R.string.groupspace_error_network));
				topicActivity.finish();
				return;
			}
			if (myPostList != null && !myPostList.isEmpty()) {
				topicActivity.topicListView.setVisibility(View.VISIBLE);
				topicActivity.ll_my_operate.setVisibility(View.GONE);
				topicActivity.adapter.add(myPostList);
			}
			// The empty state is decided by the adapter's total, so an empty later page keeps the
			// earlier rows on screen.
			if (topicActivity.adapter.getCount() == 0) {
				topicActivity.topicListView.setVisibility(View.GONE);
				topicActivity.ll_my_operate.setVisibility(View.VISIBLE);
				topicActivity.initMySettingView();
			} else {
				// stop gets the size of this page, while the failure paths pass -1.
				topicActivity.topicListView.stop(myPostList.size());
				// The footer is hidden when the total is under 10, e.g. a first page of 7; after
				// pages of 10 and 3 the total is 13, so the footer stays shown.
				if (topicActivity.adapter.getCount() < 10) {
					topicActivity.topicListView.setShowFooter(false);
				}
			}
			break;
		case 102:
			topicActivity.refeshingView.setVisibility(View.GONE);
			topicActivity.topicListView.stop(-1);
			CommonUtils.showMsg(topicActivity.context, topicActivity.context.getResources().getString(R.string.groupspace_error_network));
			topicActivity.finish();
			break;
		default:
			break;
		}
	}
}
