/*
 * Completes the add-members request that ConfirmClickListener sends for an existing discussion.
 * Whether the request succeeds or fails, it opens the chat for the stored discussion id. On
 * failure it also shows a fixed message and logs the error code's message under
 * SelectMemsActivity's logger.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

class AddMemberCallback extends RongIMClient.OperationCallback {
    final ConfirmClickListener confirmListener;
    /**
     * Discussion id given to addMemberToDiscussion, reused to open that same chat.
     */
    private final String mTargetId;

    AddMemberCallback(ConfirmClickListener confirmClickListener, String s) {
        confirmListener = confirmClickListener;
        mTargetId = s;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorcode) {
        CommonUtils.showMsg(confirmListener.activity.mContext, "\u52A0\u5165\u8BA8\u8BBA\u7EC4\u5931\u8D25");
        RongIM.getInstance().startDiscussionChat(confirmListener.activity.mContext, mTargetId, "");
        LogUtil.getIns(SelectMemsActivity.class).e((new StringBuilder("\u52A0\u5165\u8BA8\u8BBA\u7EC4\u5931\u8D25==========")).append(errorcode.getMessage()).toString());
    }

    @Override
    public void onSuccess() {
        RongIM.getInstance().startDiscussionChat(confirmListener.activity.mContext, mTargetId, "");
    }
}
