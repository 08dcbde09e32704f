/*
 * Copies the clicked view's tag into the grading reason field as text and closes the popup. A null
 * tag becomes the text "null" through String.valueOf.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

class GradeItemClickListener implements View.OnClickListener {
    final GradeActivity activity;

    GradeItemClickListener(GradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.reasonText.setText(String.valueOf(v.getTag()));
        this.activity.popupWindow.dismiss();
    }
}
