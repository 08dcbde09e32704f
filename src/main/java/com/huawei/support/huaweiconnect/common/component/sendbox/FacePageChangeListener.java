/*
 * Highlights the page-indicator dot that matches the emoticon page the pager has settled on, and
 * resets all the other dots.
 */
package com.huawei.support.huaweiconnect.common.component.sendbox;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.huawei.support.huaweiconnect.R;

/**
 * Marks the dot of the emoticon page shown.
 */
class FacePageChangeListener implements ViewPager.OnPageChangeListener
{
    final FaceSelectBox box;

    FacePageChangeListener(FaceSelectBox box)
    {
        this.box = box;
    }

    @Override
    public void onPageSelected(int position)
    {
        // Dot i stands for page i. If the pager has more pages than faceTabPanel has children, the
        // extra pages light no dot.
        for (int i = 0; i < box.faceTabPanel.getChildCount(); i++)
        {
            View dot = box.faceTabPanel.getChildAt(i);
            dot.setBackgroundResource(i == position ? R.drawable.dot_focused : R.drawable.dot_normal);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }
}
