/*
 * Shares the current topic with the members ticked in the contact adapter, after first checking
 * the network. With no network, or with no member selected, it only shows a message.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.request.BbsHelper;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.NetworkUtil;
import com.huawei.support.huaweiconnect.service.ErrorCode;

import java.util.ArrayList;

/**
 * Right title listener.
 */

class ShareTitleRightListener implements OnClickListener {
	final TopicShareMemActivity activity;
	ShareTitleRightListener(TopicShareMemActivity activity) {
		this.activity = activity;
		
	}
	@Override
	public void onClick(View v) {
		if(!NetworkUtil.isNetworkAvailable(activity.mContext)) {
			CommonUtils.showMsg(activity.mContext, activity.getResources().getString(R.string.groupspace_error_network));
		} else {
			
			ArrayList<String> members =	activity.contactAdapter.getSelectedContactMemberId();
			if(members!=null&&!members.isEmpty()){
				
				// ArrayList.toString gives "[a, b]". Stripping the brackets and spaces and turning
				// commas into semicolons yields "a;b" for sharePost.
				String fMember = members.toString();
				fMember = fMember.substring(1, fMember.length()-1).replace(" ", "").replace(",", ";");
				BbsHelper bbsHelper = new BbsHelper(activity.mContext,activity.handler);
				bbsHelper.sharePost(activity.topic.getTopicId(),fMember);
				// Returning here skips the no-selection message below.
				return;
			
			}
			ErrorCode.toastMsg(activity.mContext, ErrorCode.MESSAGE_SHARE_SELECTMEM);
			
		}
	}
}
