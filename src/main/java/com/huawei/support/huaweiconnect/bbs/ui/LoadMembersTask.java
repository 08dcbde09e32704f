/*
 * Reloads members from local storage, filtered by the search box text, and replaces the contents
 * of the activity's dataList with them. It then sends empty message 1 to handlerContactAdapter.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.contact.entity.ContactMember;

import java.util.List;

/**
 * Load member task class.
 */

class LoadMembersTask implements Runnable {

	final TopicShareMemActivity activity;
	LoadMembersTask(TopicShareMemActivity activity) {
		this.activity = activity;
		
	}
	@Override
	public void run() {
		List<ContactMember> cms = activity.gsMemberController.loadAllMemberLocal(activity.mClearEditTextSelectMemsShare.getText().toString());

		activity.dataList.clear();
		activity.dataList.addAll(cms);
		activity.handlerContactAdapter.sendEmptyMessage(1);
	}

}
