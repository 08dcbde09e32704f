/*
 * Keeps the banner's indicator dots and the fragment's currentItem in step with whichever page is
 * selected, whether by a swipe or by the auto-scroll.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.support.v4.view.ViewPager;

import com.huawei.support.huaweiconnect.R;

class BannerPageChangeListener  implements ViewPager.OnPageChangeListener{
	
	final GroupSpaceIndexFragment fragment;

	BannerPageChangeListener(GroupSpaceIndexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Storing the position makes the auto-scroll go on from the page the user swiped to.
		fragment.currentItem = position;
		for (int i = 0; i < fragment.mainTopBannerAdapter.getCount(); i++) {
			if (i != position) {
				// The null checks cover a missing dot row and more pages than dots. This happens
				// while cached banners are shown, since initUI sets them without building any
				// dots.
				if (fragment.imageDots != null && fragment.imageDots.getChildAt(i) != null) {
					fragment.imageDots.getChildAt(i).setBackgroundResource(R.drawable.dot_normal);
				}
			} else {
				if (fragment.imageDots != null && fragment.imageDots.getChildAt(i) != null) {
					fragment.imageDots.getChildAt(i).setBackgroundResource(R.drawable.dot_focused);
				}
			}

		}

	}

}
