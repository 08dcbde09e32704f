/*
 * Returns from the image grid to the folder list by replacing the content frame with the bucket
 * fragment the grid holds, tagged "PictureBucketFragment".
 */
package com.huawei.support.huaweiconnect.common.component.picture.ui;

import android.view.View;

import com.huawei.support.huaweiconnect.R;

class BucketShowClickListener implements View.OnClickListener {

	
	final ImageGridFragment fragment;
	
	BucketShowClickListener(ImageGridFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getFragmentManager().beginTransaction().replace(R.id.contentframe, fragment.pictureBucketFragment, "PictureBucketFragment").
		commit();		
	}
}
