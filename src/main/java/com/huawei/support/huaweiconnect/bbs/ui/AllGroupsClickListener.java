/*
 * Opens the all-groups screen when the right-hand button of the index fragment's title bar is
 * tapped, starting it from the fragment's context through the shared activity navigator.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

import com.huawei.support.huaweiconnect.main.ActivityNavigator;

class AllGroupsClickListener  implements android.view.View.OnClickListener{
	final GroupSpaceIndexFragment fragment;

	AllGroupsClickListener(GroupSpaceIndexFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		ActivityNavigator.getInstance().openWindow(fragment.context,AllGroupsActivity.class);
		
	}

}
