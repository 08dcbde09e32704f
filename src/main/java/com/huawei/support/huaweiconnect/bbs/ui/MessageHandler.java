/*
 * Reports the outcome of the add-members request for GroupSpaceInviteActivity after closing its
 * progress dialog. Code 103 with a true "result" flag finishes the activity with the message. A
 * false flag shows the generic error toast.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.service.ErrorCode;

class MessageHandler extends Handler {

    final GroupSpaceInviteActivity activity;

    MessageHandler(GroupSpaceInviteActivity dest) {
        this.activity=dest;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.cancelProgressDialog();
        switch (msg.what) {
            case 103:
                if (msg.getData().getBoolean("result")) {
                    activity.finish(msg);
                } else {
                    CommonUtils.showMsg(activity.mContext, activity.mContext.getString(R.string.groupspace_common_error));
                }
                break;

            case 102:
                // A 102 reply with a "code" extra gets that code's ErrorCode text. Without the
                // extra, the generic group space error is shown.
                if (msg.getData().containsKey("code")) {
                    int code = msg.getData().getInt("code");
                    ErrorCode.toastMsg(activity.mContext, code);
                } else {
                    CommonUtils.showMsg(activity.mContext, activity.mContext.getResources().getString(R.string.groupspace_common_error));
                }
                break;
        }
    }
}
