/*
 * Applies getMyGs results to MyGroupSpaceActivity's list on the main thread. Message 100 shows the
 * progress view only when the list is empty. Message 102 hides it and stops the list with -1.
 * Messages 1012, 1011 and 1013 append cached, fresh and older pages to the adapter. Each of these
 * hides the progress view and passes the number of rows received to stop, except a cached load
 * flagged as unsuccessful, which never calls stop.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.Date;
import java.util.List;

@SuppressLint("HandlerLeak")
class MyGroupSpaceHandler extends Handler{
	
	final MyGroupSpaceActivity activity;

	MyGroupSpaceHandler(MyGroupSpaceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			loading();
			break;
		case 102:
			loadFail(msg);
			break;
		case 1012:
			//加载缓存中的数据
			loadLocalData(msg);
			break;
		case 1011:
			//刷新从网络取得的数据
			loadNewData(msg);
			break;
		case 1013:
			//刷新旧的数据
			loadOldData(msg);
			break;
		default:
			break;
		}

	}

	public void loadFail(Message msg) {
		activity.refeshingView.setVisibility(View.GONE);
		activity.gsListView.stop(-1);
	}

	public void loadLocalData(Message msg) {
		activity.refeshingView.setVisibility(View.GONE);

		// Cached data arrives as a parcelable list, while the network paths parse a JSON string.
		boolean success = msg.getData().getBoolean("success");
		if (success) {
			List<GroupSpace> dataList = msg.getData().getParcelableArrayList(
					"data");
			if (dataList != null && !dataList.isEmpty()) {
				// appendList gets true here and in loadOldData, while loadNewData passes
				// activity.initData.
				activity.listAdapter.appendList(dataList, true);
			}
			activity.gsListView.stop(dataList != null ? dataList.size() : 0);
		}
	}

	public void loadNewData(Message msg) {
		activity.refeshingView.setVisibility(View.GONE);
		// 将更新时间存入shareData
		activity.pref.putString("hotgrp_last_update_time", StringUtils2.getDate(new Date()));
		activity.pref.commit();
		String str = msg.getData().getString("data");
		List<GroupSpace> dataList = JsonUtils.getListFromStr(str,
				GroupSpace.class);
		if (dataList != null && !dataList.isEmpty()) {
			// Passes the current initData flag, then sets it true once a non-empty fresh page has
			// been appended.
			activity.listAdapter.appendList(dataList, activity.initData);
			activity.initData = true;
		}
		// Fewer rows in total than one page hides the footer. For example, with pageSize 20 and 12
		// rows there is no further page to pull.
		if (activity.listAdapter.getCount() < activity.pageSize) {
			activity.gsListView.setShowFooter(false);
		}
		activity.gsListView.stop(dataList != null ? dataList.size() : 0);
	}

	public void loadOldData(Message msg) {
		activity.refeshingView.setVisibility(View.GONE);
		String str = msg.getData().getString("data");
		List<GroupSpace> dataList = JsonUtils.getListFromStr(str,
				GroupSpace.class);
		if (dataList != null && !dataList.isEmpty()) {
			activity.listAdapter.appendList(dataList, true);
		}
		activity.gsListView.stop(dataList != null ? dataList.size() : 0);
	}
	
	/**
	 * 列表为空时显示加载进度
	 */
	public void loading() {
		// 加载进度条
		if (activity.listAdapter.getCount() == 0) {
			activity.refeshingView.setVisibility(View.VISIBLE);
		}
	}

}
