/*
 * Makes the title's left button work in two steps: a click first closes the reason popup if it is
 * showing, and only a click with no popup open finishes the activity.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

class GradeTitleLeftListener implements View.OnClickListener {
    final GradeActivity activity;

    GradeTitleLeftListener(GradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.popupWindow.isShowing()) {
            this.activity.popupWindow.dismiss();
        } else {
            this.activity.finish();
        }
    }
}
