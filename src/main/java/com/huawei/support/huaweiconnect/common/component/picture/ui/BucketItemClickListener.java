/*
 * Opens a tapped folder: hands that bucket's image list and name to the shared grid fragment, then
 * swaps the grid into the content frame in place of the folder list.
 */
package com.huawei.support.huaweiconnect.common.component.picture.ui;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.support.huaweiconnect.R;

class BucketItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final PictureBucketFragment bucketFragment;
	
	BucketItemClickListener(PictureBucketFragment bucketFragment) {
		super();
		this.bucketFragment = bucketFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes buketList directly, so the adapter must show the same list in the
		// same order; both setters must run before the replace, because the grid reads imgList and
		// title when it builds its view.
		bucketFragment.imageGridFragment.setImgList(bucketFragment.buketList.get(position).imageList);
		bucketFragment.imageGridFragment.setTitle(bucketFragment.buketList.get(position).bucketName);
		bucketFragment.getFragmentManager().beginTransaction().replace(R.id.contentframe, bucketFragment.imageGridFragment, "ImageGridFragment").commit();
	}
}
