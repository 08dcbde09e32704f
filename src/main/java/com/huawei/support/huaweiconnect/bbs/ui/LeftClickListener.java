/*
 * Sends the left button click to the detail activity's setFinish, which owns all exit handling.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

class LeftClickListener  implements View.OnClickListener {

    final GroupSpaceDetailActivity activity;

    LeftClickListener(GroupSpaceDetailActivity dest) {
        this.activity=dest;
    }

    @Override
    public void onClick(View v) {
        activity.setFinish();
    }
}
