/*
 * Redraws the image grid after each item tap by telling the fragment's adapter its data changed;
 * the tap position and view are not used.
 */
package com.huawei.support.huaweiconnect.common.component.picture.ui;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {

	final ImageGridFragment fragment;
	
	GridItemClickListener(ImageGridFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		fragment.adapter.notifyDataSetChanged();	
	}
}
