/*
 * Toggles the detail screen's refreshing view around subscribe or unsubscribe calls. Code 100
 * shows it, 103 hides it, and any other code leaves it as it is.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class OrderGroupSpaceHandler extends Handler {
    final GroupSpaceDetailActivity activity;

    OrderGroupSpaceHandler(GroupSpaceDetailActivity dest) {
        this.activity=dest;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                activity.refeshingView.setVisibility(View.VISIBLE);
                break;

            case 103:
                activity.refeshingView.setVisibility(View.GONE);
                break;
        }
    }
}
