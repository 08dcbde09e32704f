/*
 * Shows the images of one folder as a selectable grid with preview and confirm buttons. The
 * helper, limit, title and image list are injected through setters before the view is built; if no
 * list was given, the first folder from the helper is used. Taps go to small listener classes that
 * read the package-visible fields ctx, adapter, maxPic and pictureBucketFragment, and the adapter
 * talks back through mHandler.
 */
package com.huawei.support.huaweiconnect.common.component.picture.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.picture.adapter.ImageGridAdapter;
import com.huawei.support.huaweiconnect.common.component.picture.bean.ImageBucket;
import com.huawei.support.huaweiconnect.common.component.picture.bean.ImageItem;
import com.huawei.support.huaweiconnect.common.component.picture.util.PictureHelper;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class ImageGridFragment.
 */
public class ImageGridFragment extends Fragment {
	
	/** The gridView. */
	private GridView gridView;
	
	/** The adapter. */
	ImageGridAdapter adapter;
	
	/** The helper. */
	private PictureHelper helper;
	
	/** The ctx. */
	Context ctx;
	
	/** The max pic. */
	int 					maxPic = 9;
	
	/** The preview. */
	private Button preview;
	
	/** The limited_choose_img_num. */
	private Button limited_choose_img_num;
	
	/** The picture bucket fragment. */
	PictureBucketFragment pictureBucketFragment;
	
	/** The img list. */
	private List<ImageItem> imgList;
	
	/** The buket list. */
	private List<ImageBucket> buketList;
	
	/** The title. */
	private String title;
	
	/** The m handler. */
	private Handler mHandler = new GridMessageHandler(this);
	
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listeners and the handler use ctx, and some cast it to Activity, so it is taken from
		// the host activity here, before onCreateView builds the view.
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
		View contentfrgmentview = inflater.inflate(
				R.layout.activity_image_grid, null);
		initData(contentfrgmentview);
		initView(contentfrgmentview);
		return contentfrgmentview;
	}

	/**
	 * Inits the data.
	 * 
	 * @param view
	 *            the view
	 */
	private void initData(View view) {
		// Buckets are loaded only when no list was injected. Example: shown first from the
		// activity with no setImgList call, the grid gets the first bucket's images and name.
		if(imgList==null||imgList.size()==0){
			buketList = helper.getImagesBucketList(true);
			if(buketList!=null&&buketList.size()>0){
				imgList = buketList.get(0).imageList;
				title = buketList.get(0).bucketName;	
			}
		}
		// Still empty (no buckets, or an empty first one): an empty list keeps the adapter
		// non-null, the title falls back to "photo", and the empty-state view replaces the grid.
		if (imgList == null || imgList.size() == 0) {
			imgList = new ArrayList<ImageItem>();
			title="photo";
			view.findViewById(R.id.grid_img_none_data).setVisibility(View.VISIBLE);
			view.findViewById(R.id.image_gridView).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.grid_img_none_data).setVisibility(View.GONE);
			view.findViewById(R.id.image_gridView).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Inits the view.
	 * 
	 * @param view
	 *            the view
	 */
	private void initView(View view) {
		CommonTitleBar comTitle = (CommonTitleBar) view
				.findViewById(R.id.titleBar);
		// The right button cancels the whole picker; the left one returns to the folder list.
		comTitle.setRightTextBut(0,
				R.string.groupspace_common_cancel,
				R.style.setting_suggest_text_ff6800);
		comTitle.setTitleText(0,title);
		comTitle.setRightClickListener(new GridCancelClickListener(this));
		comTitle.setLeftClickListener(new BucketShowClickListener(this));
		gridView = (GridView) view.findViewById(R.id.image_gridView);
		// A transparent selector stops the grid from drawing its own highlight on taps.
		gridView.setSelector(new ColorDrawable(0));
		// The adapter receives mHandler, maxPic and the root view; GridMessageHandler turns its
		// message 0 into the limit hint.
		adapter = new ImageGridAdapter(ctx, imgList, mHandler, maxPic, view);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new GridItemClickListener(this));
		preview = (Button) view.findViewById(R.id.img_preview);
		limited_choose_img_num = (Button) view
				.findViewById(R.id.limited_choose_img_num);
		preview.setOnClickListener(new PreviewClickListener(this));
		limited_choose_img_num.setOnClickListener(new ConfirmClickListener(this));
	}
	public PictureHelper getHelper() {
		return helper;
	}
	public List<ImageItem> getImgList() {
		return imgList;
	}
	public int getMaxPic() {
		return maxPic;
	}
	public PictureBucketFragment getPictureBucketFragment() {
		return pictureBucketFragment;
	}
	public void setHelper(PictureHelper helper) {
		this.helper = helper;
	}

	
	/**
	 * Set by the folder list before this fragment is shown again; a non-empty list makes initData
	 * skip the bucket reload.
	 */
	public void setImgList(List<ImageItem> imgList) {
		this.imgList = imgList;
	}
	
	public void setMaxPic(int maxPic) {
		this.maxPic = maxPic;
	}
	
	public void setPictureBucketFragment(PictureBucketFragment pictureBucketFragment) {
		this.pictureBucketFragment = pictureBucketFragment;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
