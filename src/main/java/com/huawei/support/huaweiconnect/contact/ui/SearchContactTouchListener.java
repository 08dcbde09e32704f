/*
 * On every touch of its view, sends an empty what 20 message to the search activity's handler. It
 * returns false, leaving the touch unconsumed.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * <OnTouchListener>
 */
class SearchContactTouchListener implements View.OnTouchListener {
    /**
     * searchActivity
     */
    final SearchContactActivity searchActivity;

    /**
     * @param activity SearchContactActivity
     */
    SearchContactTouchListener(SearchContactActivity activity) {
        searchActivity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        searchActivity.handler.sendEmptyMessage(20);
        return false;
    }
}
