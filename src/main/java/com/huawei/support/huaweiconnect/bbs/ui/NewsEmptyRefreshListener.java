/*
 * Refresh listener whose callbacks do nothing. NewsFragment installs it in setListeners, and
 * initUI then replaces it with NewsRefreshListener.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.common.component.listview.ListViewRefreshListener;

class NewsEmptyRefreshListener implements ListViewRefreshListener {

	final NewsFragment fragment;

	NewsEmptyRefreshListener(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void refleshFooter() {

	}

	@Override
	public void refleshHeader() {

	}
	
}
