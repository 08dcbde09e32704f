/*
 * Pager adapter that shows a fixed list of prebuilt views, one per page. instantiateItem adds the
 * view at a position to the container and returns that same view as the page key. isViewFromObject
 * can then compare by identity, and destroyItem removes the view again.
 */
package com.huawei.support.huaweiconnect.main;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class GuidePagerAdapter extends PagerAdapter {

    private ArrayList<View> imageViews;

    public GuidePagerAdapter(ArrayList<View> imageViews) {
        this.imageViews = imageViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(imageViews.get(position));
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(imageViews.get(position));
        return imageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
