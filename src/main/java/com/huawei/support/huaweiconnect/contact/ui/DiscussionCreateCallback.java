/*
 * Completes the discussion creation that ConfirmClickListener starts for type 1. On success it
 * opens the new discussion's chat and sends a local broadcast through the activity's
 * LocalBroadcastManager, then closes the picker. On failure it only logs the error message and
 * leaves the picker open.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.content.Intent;

import com.huawei.support.huaweiconnect.common.dialog.LogUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

class DiscussionCreateCallback extends RongIMClient.CreateDiscussionCallback {
    final ConfirmClickListener confirmListener;

    DiscussionCreateCallback(ConfirmClickListener confirmClickListener) {
        confirmListener = confirmClickListener;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorcode) {
        LogUtil.getIns(SelectMemsActivity.class).e((new StringBuilder("\u521B\u5EFA\u8BA8\u8BBA\u7EC4\u5931\u8D25==========")).append(errorcode.getMessage()).toString());
    }

    @Override
    public void onSuccess(String s) {
        RongIM.getInstance().startDiscussionChat(confirmListener.activity.mContext, s, "");
        confirmListener.activity.lbm.sendBroadcast(new Intent("SELECT_MEMBER_CREATE_PRIVITE_TO_DISCUSSION"));
        confirmListener.activity.finish();
    }
}
