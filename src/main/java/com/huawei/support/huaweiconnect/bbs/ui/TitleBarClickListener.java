/*
 * Shows the group popup just below the tapped title, sized to fill the screen height left under
 * the title area.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.app.Activity;
import android.view.View;

import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.main.MainActivity;

/**
 * 点击事件，弹出popupWindow
 *
 */
class TitleBarClickListener implements View.OnClickListener {
	final GroupSpaceIndexFragment fragment;
	private final CommonTitleBar commonTitleBar;

	TitleBarClickListener(GroupSpaceIndexFragment fragment, CommonTitleBar commonTitleBar) {
		this.fragment = fragment;
		this.commonTitleBar = commonTitleBar;
	}

	public void onClick(View view) {
		// The height is the screen height minus the title bar, the status bar and the main
		// activity's title list view, e.g. 1920 − 144 − 72 − 150 = 1554 px. Both casts need the
		// host to be a MainActivity.
		int i = CommonUtils.getHeightPixels((Activity) fragment.context) - commonTitleBar.getHeight() - CommonUtils.getStatusBarHeight() - ((MainActivity) fragment.getActivity()).getTitleListView().getHeight();
		fragment.popWindow.setHeight(i);
		fragment.popWindow.showAsDropDown(view);
	}

}
