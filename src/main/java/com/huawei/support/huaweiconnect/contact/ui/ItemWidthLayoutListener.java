/*
 * Measures the first selected-member chip once its layout is done and derives the visible strip
 * width from it.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.view.ViewTreeObserver;

class ItemWidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SelectMemsActivity activity;

    ItemWidthLayoutListener(SelectMemsActivity switchOptionActivity) {
        activity = switchOptionActivity;
    }

    @Override
    public void onGlobalLayout() {
        // 60 is the starting value, so this runs once; the width is itemWidth times the chip
        // count, capped at 5, e.g. 3 chips of 80 px give 240 and 7 chips give 400.
        if (activity.itemWidth == 60) {
            activity.itemWidth = activity.selectedMemsLayout.getChildAt(0).getWidth();
            activity.scrollParam.width = activity.selectedMemsLayout.getChildCount() > 5 ? activity.itemWidth * 5 : activity.selectedMemsLayout.getChildCount()
                    * activity.itemWidth;
            activity.selectedMemsLayout.getChildAt(0).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
