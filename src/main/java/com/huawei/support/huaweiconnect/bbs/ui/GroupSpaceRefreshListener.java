/*
 * Loads more group spaces through the activity's loadData when the list's footer refresh fires. A
 * header refresh does nothing.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.common.component.listview.ListViewRefreshListener;

/**
 * Refresh listener class.
 */

class GroupSpaceRefreshListener implements ListViewRefreshListener {
	final TransmitGroupSpaceListActivity activity;
	GroupSpaceRefreshListener(TransmitGroupSpaceListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void refleshFooter() {
		activity.loadData();
	}
	
	@Override
	public void refleshHeader() {
		
	}
}
