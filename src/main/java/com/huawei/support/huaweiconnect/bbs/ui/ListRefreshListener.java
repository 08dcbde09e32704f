/*
 * Pulling down the index list reloads the user's group spaces through initData. The footer
 * callback does nothing, and findViews turns footer pulling off.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.common.component.listview.ListViewRefreshListener;

/**
 * 列表刷新
 */
class ListRefreshListener implements ListViewRefreshListener{

	final GroupSpaceIndexFragment fragment;

	ListRefreshListener(GroupSpaceIndexFragment fragment) {
		this.fragment = fragment;
	}

	public void refleshFooter() {

	}

	public void refleshHeader() {
		fragment.initData();
	}

}
