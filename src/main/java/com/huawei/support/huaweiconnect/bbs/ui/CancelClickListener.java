/*
 * Closes the grading screen's shared popup window when cancel is clicked, leaving the reason text
 * as it was.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final GradeActivity activity;

    CancelClickListener(GradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.popupWindow.dismiss();
    }
}
