/*
 * Finishes picking: copies every value of the shared selection map PictureUtils.map into a list,
 * returns it under COMPONENT_CHOOSE_IMG_RESULT with RESULT_OK, and closes the activity.
 */
package com.huawei.support.huaweiconnect.common.component.picture.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.support.huaweiconnect.common.component.picture.util.PictureUtils;

import java.util.ArrayList;
import java.util.Collection;

class ConfirmClickListener implements View.OnClickListener {

	final ImageGridFragment fragment;
	
	ConfirmClickListener(ImageGridFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Unlike the preview button, an empty selection still returns RESULT_OK, with an empty
		// list.
		final ArrayList<String> list = new ArrayList<String>();
		Collection<String> collection = PictureUtils.map.values();
		for (String str : collection) {
			list.add(str);
		}
		Intent intent = new Intent();
		intent.putExtra("COMPONENT_CHOOSE_IMG_RESULT", list);
		((Activity) fragment.ctx).setResult(Activity.RESULT_OK, intent);
		((Activity) fragment.ctx).finish();
	}
}
