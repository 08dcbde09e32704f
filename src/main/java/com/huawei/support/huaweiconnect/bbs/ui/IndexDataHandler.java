/*
 * Takes the getIndexGs result for the index fragment. Message 102 only stops the pull refresh.
 * Message 1011 stops the list, parses the response JSON into the user's group spaces, installs
 * either the group adapter or an empty-state adapter, and loads the popup. Both cases then start
 * the hot-discussion request, so the footer is reloaded whichever message arrives.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.adapter.EmptyStateAdapter;
import com.huawei.support.huaweiconnect.bbs.adapter.MyGroupSpaceAdapter;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.common.dialog.PopWindowHelper;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.List;

class IndexDataHandler  extends Handler {
	
	final GroupSpaceIndexFragment fragment;

	IndexDataHandler(GroupSpaceIndexFragment fragment) {
		this.fragment = fragment;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 102:
			fragment.listView.stopRefresh();
			//初始化评论信息
			fragment.initCommentData();
			break;
		case 1011:
			// The zero count is fixed here, while MyGroupSpaceHandler passes the number of rows
			// loaded.
			fragment.listView.stop(0);
			Bundle bundle = msg.getData();
			String str = "" + JsonUtils.fromObj(bundle.getString("data")).getValue("data");
			List<GroupSpace> groupSpaceList = JsonUtils.listFormat(str,GroupSpace.class);
			fragment.myDataList=groupSpaceList;
			if (fragment.myDataList!=null&&fragment.myDataList.size()>0) {
				fragment.listView.setAdapter(new MyGroupSpaceAdapter(fragment.getActivity(),fragment.myDataList));
			} else {
				fragment.listView.setAdapter(new EmptyStateAdapter(fragment.context,R.layout.index_empty_data,0, R.string.main_index_no_data_tip2));
			}
			// The popup helper gets the parsed list even when it is null or empty.
			PopWindowHelper.initMyGsData(fragment.getActivity(), fragment.popWindow, fragment.myDataList);
			//初始化评论信息
			fragment.initCommentData();
			break;
		}
	}

}
