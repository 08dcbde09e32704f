/*
 * Sends what 20 through the activity's clearEditHandler on every touch of its view, and returns
 * false so the touch is not consumed. In SelectMemsResultHandler, 20 maps to hideandrequest.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * <OnTouchListener>
 */
class SelectMemsBodyTouchListener implements View.OnTouchListener {
    /**
     * selectMemsActivity
     */
    final SelectMemsActivity selectMemsActivity;

    /**
     * @param activity SelectMemsActivity
     */
    SelectMemsBodyTouchListener(SelectMemsActivity activity) {
        selectMemsActivity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        selectMemsActivity.clearEditHandler.sendEmptyMessage(20);
        return false;
    }
}
