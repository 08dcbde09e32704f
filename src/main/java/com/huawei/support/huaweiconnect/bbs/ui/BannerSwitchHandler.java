/*
 * Runs on the main thread and moves the banner ViewPager to the index that the background
 * auto-scroll task has just stored in currentItem.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Handler;
import android.os.Message;

class BannerSwitchHandler extends Handler{
	
	final GroupSpaceIndexFragment fragment;

	BannerSwitchHandler(GroupSpaceIndexFragment fragment) {
		this.fragment = fragment;
	}
	
	 public void handleMessage(Message msg)
     {
     	fragment.imageTopicView.setCurrentItem(fragment.currentItem);//切换当前显示的图片
     }

}
