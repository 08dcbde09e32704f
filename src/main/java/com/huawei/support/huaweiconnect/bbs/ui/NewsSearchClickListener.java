/*
 * Handler for the title bar's right button in NewsFragment. It opens AllGroupsActivity through
 * ActivityNavigator.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.huawei.support.huaweiconnect.main.ActivityNavigator;

class NewsSearchClickListener implements OnClickListener {

	final NewsFragment fragment;

	NewsSearchClickListener(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
        ActivityNavigator.getInstance().openWindow(fragment.context, AllGroupsActivity.class);
	}
}
