/*
 * Any touch on the list posts message 20, which makes AdapterHandler call hideandrequest.
 * Returning false lets the list still scroll and take clicks.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {

    final GroupSpaceInviteActivity activity;

    ListTouchListener(GroupSpaceInviteActivity dest) {
        this.activity=dest;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.adapterHandler.sendEmptyMessage(20);
        return false;
    }
}
