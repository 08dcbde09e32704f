/*
 * Maps list pulls in NewsFragment to topic loads, setting loadType and page before calling
 * initData.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.common.component.listview.ListViewRefreshListener;

class NewsRefreshListener implements ListViewRefreshListener {

	final NewsFragment fragment;

	NewsRefreshListener(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void refleshFooter() {
		fragment.loadType = "0";
		// A footer pull starts after the topics already shown. With 20 topics it asks for offset
		// 20 and size 10, then appends the result.
		fragment.page = fragment.adapter.getCount();
		fragment.initData();
	}

	@Override
	public void refleshHeader() {
		fragment.loadType = "1";
		fragment.page = 0;
		fragment.initData();
	}

}
