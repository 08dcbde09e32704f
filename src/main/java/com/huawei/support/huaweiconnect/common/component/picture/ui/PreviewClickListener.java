/*
 * Opens ImageViewPager on the currently selected paths from PictureUtils.map, passing them as the
 * urlList extra with type 0.
 */
package com.huawei.support.huaweiconnect.common.component.picture.ui;

import android.content.Intent;
import android.view.View;

import com.huawei.support.huaweiconnect.common.component.picture.util.PictureUtils;
import com.huawei.support.huaweiconnect.common.component.viewimage.ImageViewPager;

import java.util.ArrayList;
import java.util.Collection;

class PreviewClickListener implements View.OnClickListener {

	final ImageGridFragment fragment;
	
	PreviewClickListener(ImageGridFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		final ArrayList<String> list = new ArrayList<String>();
		Collection<String> collection = PictureUtils.map.values();
		// With nothing selected the tap does nothing, unlike confirm, which returns an empty list.
		if (null==collection||collection.isEmpty()) {
			return;
		}
		for (String str : collection) {
			list.add(str);
		}
		Intent intent = new Intent();
		intent.putExtra("COMPONENT_CHOOSE_IMG_RESULT", list);
		// The viewer is started plainly, not for a result, so nothing is returned to this
		// fragment.
		Intent it=new Intent(fragment.getActivity(), ImageViewPager.class).putExtra("type", 0).putStringArrayListExtra("urlList", list);
		fragment.startActivity(it);
	}
}
