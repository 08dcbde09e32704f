/*
 * Forwards the boolean status of a failure callback unchanged to the activity's setSubmitFlags.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.entity.FailCallback;

class SubmitFlagsCallback implements FailCallback {
    final BBSTopicDetailActivity activity;

    SubmitFlagsCallback(BBSTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void failCallback(boolean status) {
        this.activity.setSubmitFlags(status);
    }
}
