/*
 * Ends the loading view and refreshes the member adapter for every message it receives. The what
 * code is never read, so any posted message redraws the list from the adapter's current data.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.os.Handler;
import android.os.Message;

class SelectMemsHandler extends Handler {
    /**
     * selectMemsActivity
     */
    final SelectMemsActivity selectMemsActivity;

    /**
     * @param activity SelectMemsActivity
     */
    SelectMemsHandler(SelectMemsActivity activity) {
        selectMemsActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        selectMemsActivity.loadViewUtil.endLoading();
        selectMemsActivity.adapter.notifyDataSetChanged();
    }
}
