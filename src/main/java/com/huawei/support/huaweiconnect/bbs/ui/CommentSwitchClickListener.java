/*
 * Tapping the switch icon redraws the footer from the list already loaded. Nothing is fetched
 * again, and an empty list makes the tap do nothing.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

class CommentSwitchClickListener  implements android.view.View.OnClickListener{
	
	final GroupSpaceIndexFragment fragment;

	CommentSwitchClickListener(GroupSpaceIndexFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		//切换数据，刷新图标数据
		if (fragment.dataListAll.size()==0) return;
		fragment.refleshCommentGs();
	}

}
