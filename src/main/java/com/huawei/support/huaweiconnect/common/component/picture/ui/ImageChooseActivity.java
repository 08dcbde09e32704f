/*
 * Hosts the picture picker: reads the starting selection and the limit from the intent, builds one
 * shared PictureHelper and two fragments that reference each other, then shows the folder list
 * first. The static PictureUtils.map holds the selection shared by all screens; it is reset on
 * start, and SelectionStore is cleared on destroy.
 */
package com.huawei.support.huaweiconnect.common.component.picture.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.picture.util.PictureHelper;
import com.huawei.support.huaweiconnect.common.component.picture.util.PictureUtils;
import com.huawei.support.huaweiconnect.common.component.picture.util.SelectionStore;

import java.util.List;

/**
 * 选择图片主界面
 */
public class ImageChooseActivity extends FragmentActivity{

	/** The fm. */
	private FragmentManager fm;
	/** The image grid fragment. */
	private ImageGridFragment imageGridFragment;
	/** The picture bucket fragment. */
	private PictureBucketFragment pictureBucketFragment;	
	/** The helper. */
	private PictureHelper helper;
	/** The max pic. */
	private int 					maxPic=9;
	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_choose);
		// initData must run before the fragments are built, since it creates the helper and sets
		// the maxPic they receive.
		initData();
		imageGridFragment = new ImageGridFragment();
		imageGridFragment.setMaxPic(maxPic);
		imageGridFragment.setHelper(helper);
		pictureBucketFragment = new PictureBucketFragment();
		pictureBucketFragment.setHelper(helper);
		pictureBucketFragment.setImageGridFragment(imageGridFragment);
		// The fragments keep references to each other so the listeners can swap them in the same
		// frame and reuse their state.
		imageGridFragment.setPictureBucketFragment(pictureBucketFragment);
        pictureBucketFragment.setImageGridFragment(imageGridFragment);
        fm = getSupportFragmentManager();		
		fm.beginTransaction().replace(R.id.contentframe, pictureBucketFragment, "test").
		commit();		
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		SelectionStore.clear();
		super.onDestroy();
	}
	/**
	 * 初始化数据
	 */
	private void initData(){
		helper = new PictureHelper();
		helper.init(getApplicationContext());
		// Clears any selection left from an earlier use, then seeds the map with the history, each
		// path used as both key and value, so duplicates collapse to one entry.
		PictureUtils.map.clear();
		if(getIntent().getExtras()!=null&& getIntent().getExtras().containsKey("COMPONENT_CHOOSE_KEEP_HISTORY")){
			List<String> history =(List<String>) getIntent().getExtras().get("COMPONENT_CHOOSE_KEEP_HISTORY"); 
				for(String s:history){
					PictureUtils.map.put(s, s);
			}
		}
		// Keeps the default of 9 when the extra is absent.
		maxPic=getIntent().getIntExtra("COMPONENT_CHOOSE_MAX_PIC", maxPic);
	}
}
