/*
 * Pull-to-refresh for NewMemberExamineActivity. It sets refleshType before each load so the
 * activity knows which pull produced the data.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.entity.NewExamine;
import com.huawei.support.huaweiconnect.common.component.listview.ListViewRefreshListener;

class NewMemberExamineRefreshListener implements ListViewRefreshListener {

	final NewMemberExamineActivity activity;

	NewMemberExamineRefreshListener(NewMemberExamineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void refleshFooter() {
		activity.refleshType = 1;
		// Footer pulls page by the join time of the last loaded row, so the adapter must hold at
		// least one row. Header pulls send an empty cursor with refleshType 0.
		activity.getData(0, ((NewExamine) activity.adapter.getItem(activity.adapter.getCount() - 1)).getJoindateline());
	}

	@Override
	public void refleshHeader() {
		activity.refleshType = 0;
		activity.getData(0, "");
	}

}
