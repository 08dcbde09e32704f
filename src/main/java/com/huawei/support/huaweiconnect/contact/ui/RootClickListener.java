/*
 * A tap on the picker's root view posts message 20, SelectMemsActivity.MSG_CLEAR_EDITE_FOCUS, to
 * clearEditHandler.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.view.View;

class RootClickListener implements View.OnClickListener {
    final SelectMemsActivity activity;

    RootClickListener(SelectMemsActivity switchOptionActivity) {
        activity = switchOptionActivity;
    }

    @Override
    public void onClick(View v) {
        activity.clearEditHandler.sendEmptyMessage(20);
    }
}
