/*
 * Click handler that passes the tap to NewMemberExamineActivity.setFinish, so the behaviour stays
 * in the activity.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;
import android.view.View.OnClickListener;

class NewMemberExamineFinishClickListener implements OnClickListener {

	final NewMemberExamineActivity activity;

	NewMemberExamineFinishClickListener(NewMemberExamineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setFinish();
	}
}
