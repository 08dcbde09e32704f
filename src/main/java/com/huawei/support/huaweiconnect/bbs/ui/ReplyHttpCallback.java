/*
 * Finishes a reply after its attachments are uploaded. On success it posts the reply with the
 * upload result, and on failure it releases the activity's submit lock.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.common.http.upload.UploadResult;
import com.huawei.support.huaweiconnect.service.ErrorCode;

class ReplyHttpCallback implements ResponseCallback<UploadResult> {
    final BBSTopicDetailActivity activity;
    /**
     * Reply text captured when the callback is created; it is trimmed only when sent.
     */
    private final String inputContent;

    ReplyHttpCallback(BBSTopicDetailActivity activity, String inputContent) {
        this.activity = activity;
        this.inputContent = inputContent;

    }

    @Override
    public void onFail(int code, String msg) {
        // Clearing submitFlags lets TopicSubmitSender accept another send. The error code is
        // turned into a toast.
        this.activity.cancelProgressDialog();
        this.activity.submitFlags = false;
        ErrorCode.toastMsg(this.activity, code);
    }

    @Override
    public void onSuccess(UploadResult uploadResult) {
        // The progress dialog is shown before replyPostData, which gets the trimmed text, the
        // upload result and the activity's callback.
        this.activity.showProgressDialog();
        this.activity.controller.replyPostData(this.activity.topicData, this.inputContent.trim(), 0,
                uploadResult.getResult(), this.activity, this.activity.callback);
    }
}
