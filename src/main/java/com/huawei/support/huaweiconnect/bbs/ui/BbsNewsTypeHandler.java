/*
 * Handles the category-list reply for NewsFragment. On 1011 it takes the nested "data" value out
 * of the JSON response and hands it as text to initTypeView, which builds the tabs.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.support.huaweiconnect.service.JsonUtils;

/** 
 * 咨询栏目列表handler
 */
class BbsNewsTypeHandler extends Handler {

	final NewsFragment fragment;

	BbsNewsTypeHandler(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1011:
			if (msg.getData().containsKey("data")) {
				fragment.initTypeView("" + JsonUtils.fromObj(msg.getData().getString("data")).getValue("data"));
			} else {
				fragment.listView.stop(0);
				fragment.typeLayout.setVisibility(View.INVISIBLE);
			}
			break;
		case 102:
			fragment.listView.stopRefresh();
			break;
		default:
			break;
		}
	}
}
