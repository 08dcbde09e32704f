/*
 * After layout, measures the first selected-member item and sizes the selected-members scroll area
 * to show at most five items, then unregisters itself.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.ViewTreeObserver;

/**
 * ViewTreeObserver.OnGlobalLayoutListener
 *
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    
    final GroupSpaceInviteActivity activity;
    
    GlobalLayoutListener(GroupSpaceInviteActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onGlobalLayout() {
        // Runs only while itemWidth still equals 60. For example, seven children at width 80 give
        // 5 × 80 = 400, and three children give 240.
        if (60 == activity.itemWidth) {
            activity.itemWidth = activity.selectedMemsLayout.getChildAt(0).getWidth();
            activity.scrollParam.width = activity.selectedMemsLayout.getChildCount() > 5 ? activity.itemWidth * 5 : activity.selectedMemsLayout.getChildCount()
                    * activity.itemWidth;
            activity.selectedMemsLayout.getChildAt(0).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

}
