/*
 * Turns Message what codes into UI steps on the suggestion screen: 100 shows the progress dialog,
 * 102 and 103 dismiss it and show an error or success text, and 103 also closes the activity.
 * Built with the no-argument Handler constructor, it handles messages on the Looper of the thread
 * that created it.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;

class SuggestHandler extends Handler {
    final SettingSuggestActivity activity;

    SuggestHandler(final SettingSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value matches no case and is ignored.
        switch (msg.what) {
            // 显示进度框
            case 100:
                activity.showProgressDialog();
                break;
            // 发送失败
            case 102:
                activity.cancelProgressDialog();
                CommonUtils.showMsg(
                        activity.context,
                        activity.context
                                .getString(R.string.mysetting_suggest_send_error));
                break;
            // 发送成功
            case 103:
                activity.cancelProgressDialog();
                CommonUtils.showMsg(
                        activity.context,
                        activity.context
                                .getString(R.string.mysetting_suggest_send_success));
                // finish() runs after cancelProgressDialog, so the dialog is dismissed before the
                // activity goes away.
                activity.finish();
                break;
        }
    }
}
