/*
 * Closes the whole picker when the folder list's cancel button is tapped, by casting the
 * fragment's stored context to Activity and finishing it.
 */
package com.huawei.support.huaweiconnect.common.component.picture.ui;

import android.app.Activity;
import android.view.View;

class BucketCancelClickListener implements View.OnClickListener {

	final PictureBucketFragment bucketFragment;
	
	BucketCancelClickListener(PictureBucketFragment bucketFragment) {
		super();
		this.bucketFragment = bucketFragment;
	}

	@Override
	public void onClick(View v) {
		((Activity) bucketFragment.ctx).finish();
	}
}
