/*
 * Pulling up the my-groups list asks getMyGs for the next page on the activity's executor, and the
 * results go to the activity's handler. Pulling down does nothing.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.common.component.listview.ListViewRefreshListener;
import com.huawei.support.huaweiconnect.common.dialog.ServiceCallTask;

class MyGroupSpaceRefreshListener implements ListViewRefreshListener{
	
	final MyGroupSpaceActivity activity;

	MyGroupSpaceRefreshListener(MyGroupSpaceActivity activity) {
		this.activity = activity;
	}

	public void refleshFooter() {
		// The offset is the current row count. With 20 rows and pageSize 20 the request starts at
		// row 20.
		activity.executorService.execute(new ServiceCallTask("getMyGs",activity, activity.handler, null, activity.listAdapter.getCount(), activity.pageSize));
	}

	public void refleshHeader() {
	}

}
