/*
 * Closes the member picker from the title bar's left button without setting a result, so a caller
 * waiting for one gets RESULT_CANCELED.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SelectMemsActivity activity;

    BackClickListener(SelectMemsActivity switchOptionActivity) {
        activity = switchOptionActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
