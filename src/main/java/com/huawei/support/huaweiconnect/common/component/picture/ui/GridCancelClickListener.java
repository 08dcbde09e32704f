/*
 * Finishes the picker from the grid's cancel button; unlike the confirm button, it sets no result
 * and no selection list.
 */
package com.huawei.support.huaweiconnect.common.component.picture.ui;

import android.app.Activity;
import android.view.View;

class GridCancelClickListener implements View.OnClickListener{

	
	final ImageGridFragment fragment;
	
	GridCancelClickListener(ImageGridFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		((Activity) fragment.ctx).finish();
	}

}
