/*
 * Opens the grading screen's reason popup on click by calling the activity's popupWindShow; the
 * popup itself is owned by the activity.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

class MoveReasonClickListener implements View.OnClickListener {
    final GradeActivity activity;

    MoveReasonClickListener(GradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.popupWindShow();
    }
}
