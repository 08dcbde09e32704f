/*
 * Lists the image folders found by the shared PictureHelper; tapping one hands its images to the
 * injected grid fragment and swaps the grid in. The helper and the grid fragment must be set
 * before the view is created. Each time the view is built, the folder list is reloaded and a
 * placeholder bitmap is decoded into a static field that other code reads through getBimap.
 */
package com.huawei.support.huaweiconnect.common.component.picture.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.picture.adapter.ImageBucketAdapter;
import com.huawei.support.huaweiconnect.common.component.picture.bean.ImageBucket;
import com.huawei.support.huaweiconnect.common.component.picture.util.PictureHelper;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;

import java.util.List;

/**
 * 选择图片之 选择文件夹
 */
public class PictureBucketFragment extends Fragment {
	
	
	/** The ctx. */
	Context ctx;
	
	/** The bimap. */
	private static Bitmap bimap	= null;
	
	/** The buket list. */
	List<ImageBucket> buketList;
	
	/**
	 * Gets the bimap.
	 *
	 * @return the bimap
	 */
	public static Bitmap getBimap() {
		// Null until a view of this fragment has been created.
		return bimap;
	}

	/** The helper. */
	private PictureHelper helper;
	ImageGridFragment imageGridFragment;
	
	/**
	 * Gets the helper.
	 *
	 * @return the helper
	 */
	
	public PictureHelper getHelper() {
		return helper;
	}

	/** The adapter. */
	private ImageBucketAdapter								adapter; 
	
	/** The bucket list view. */
	private ListView										bucketListView;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored for the adapter and for the cancel listener, which casts it to Activity.
		ctx = this.getActivity();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentfrgmentview=inflater.inflate(R.layout.activity_image_bucket, null);
		initData();
		initView(contentfrgmentview);

		return contentfrgmentview;
		
	}

	/**
	 * Inits the data.
	 */
	private void initData() {
		// Runs on every onCreateView, so coming back from the grid reloads the folders; the false
		// argument is passed to the helper as is.
		buketList = helper.getImagesBucketList(false);
		// Decoded again on each view creation, replacing the earlier static bitmap.
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);
	}

	/**
	 * Inits the view.
	 * 
	 * @param view
	 *            the view
	 */
	private void initView(View view) {
		bucketListView = (ListView) view.findViewById(R.id.image_bucket_listView);


		adapter = new ImageBucketAdapter(ctx, buketList);

		bucketListView.setAdapter(adapter);

		// Positions from this list view index buketList, the same list the adapter shows.
		bucketListView.setOnItemClickListener(new BucketItemClickListener(this));

		CommonTitleBar comTitle=(CommonTitleBar) view.findViewById(R.id.titleBar);
		comTitle.setRightTextBut(0, R.string.groupspace_common_cancel, R.style.setting_suggest_text_ff6800);
		// Cancel here finishes the activity without setting a result.
		comTitle.setRightClickListener(new BucketCancelClickListener(this));

	}

	
	public void setHelper(PictureHelper helper) {
		this.helper = helper;
	}

	public ImageGridFragment getImageGridFragment() {
		return imageGridFragment;
	}

	public void setImageGridFragment(ImageGridFragment imageGridFragment) {
		this.imageGridFragment = imageGridFragment;
	}
}
