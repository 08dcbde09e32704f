/*
 * Switches NewsFragment to the tapped category tab and reloads its topics.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;
import android.view.View.OnClickListener;

class NewsTypeClickListener implements OnClickListener {

	final NewsFragment fragment;

	NewsTypeClickListener(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Clicking the tab already selected does nothing. Otherwise every child of the strip,
		// dividers included, is deselected, and loadType "1" makes the new list replace the old
		// one.
		if(!fragment.currentId.equals(v.getId()+"")){
			for (int i = 0; i < fragment.typeLayout.getChildCount(); i++) {
				fragment.typeLayout.getChildAt(i).setSelected(false);
			}
			v.setSelected(true);
			fragment.loadType = "1";
			fragment.currentId = v.getId()+"";
			fragment.currentItem = (Integer) v.getTag();
			fragment.initData();
		}
	}
}
