/*
 * Handles the getCommentGs result for the index fragment. It parses the response JSON into group
 * spaces, replaces dataListAll in place, reloads the popup window from that list, and then redraws
 * the hot-discussion footer.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.common.dialog.PopWindowHelper;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.List;

class CommentDataHandler  extends Handler {
	
	final GroupSpaceIndexFragment fragment;

	CommentDataHandler(GroupSpaceIndexFragment fragment) {
		this.fragment = fragment;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1011:
			// The switch icon stays disabled while the list is rebuilt. It is enabled again only
			// after refleshCommentGs has used the new list.
			fragment.swichComment.setEnabled(false);
			Bundle bundle = msg.getData();
			// Reads the bundle's data string, then the inner data field of that JSON.
			String str = "" + JsonUtils.fromObj(bundle.getString("data")).getValue("data");
			List<GroupSpace> groupSpaceList = JsonUtils.listFormat(str,GroupSpace.class);
			fragment.dataListAll.clear();
			// A null or empty result leaves dataListAll empty, and refleshCommentGs then hides the
			// footer.
			if (groupSpaceList != null && !groupSpaceList.isEmpty()) {
				fragment.dataListAll.addAll(groupSpaceList);
			}
			PopWindowHelper
					.initReGsData(fragment.getActivity(), fragment.popWindow, fragment.dataListAll);
			fragment.refleshCommentGs();
			fragment.swichComment.setEnabled(true);
			break;
		default:
			break;
	}
	}

}
