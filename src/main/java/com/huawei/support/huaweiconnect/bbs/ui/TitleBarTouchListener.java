/*
 * Any touch on the title bar posts message 20 to adapterHandler, which calls hideandrequest.
 * Returning false lets the touch reach other handlers.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.MotionEvent;
import android.view.View;

class TitleBarTouchListener implements View.OnTouchListener {

    final GroupSpaceInviteActivity activity;

    TitleBarTouchListener(GroupSpaceInviteActivity dest) {
        this.activity=dest;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.adapterHandler.sendEmptyMessage(20);
        return false;
    }
}
