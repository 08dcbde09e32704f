/*
 * Posts an empty what 20 message through the activity's clearEditHandler whenever its view is
 * touched. It returns false so the view's normal touch handling continues.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * <OnTouchListener>
 */
class SelectMemsTouchListener implements View.OnTouchListener {
    /**
     * selectMemsActivity
     */
    final SelectMemsActivity selectMemsActivity;

    /**
     * @param activity SelectMemsActivity
     */
    SelectMemsTouchListener(SelectMemsActivity activity) {
        selectMemsActivity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        selectMemsActivity.clearEditHandler.sendEmptyMessage(20);
        return false;
    }
}
