/*
 * Handles the result of uploading a logo file for PersonInfoActivity. On failure it shows the
 * message mapped from the result code and closes the progress dialog; on success it passes the
 * result and the file path to uploadSuccess.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.common.http.upload.UploadResult;
import com.huawei.support.huaweiconnect.service.ErrorCode;

class UploadCallback implements ResponseCallback<UploadResult> {
    final PersonInfoActivity activity;
    private final String logoFilePath;

    UploadCallback(final PersonInfoActivity activity, final String logoFilePath) {
        this.activity = activity;
        this.logoFilePath = logoFilePath;
    }

    @Override
    public void onFail(final int resultCode, final String msg) {
        ErrorCode.toastMsg(activity, resultCode);
        activity.cancelProgressDialog();
    }

    @Override
    public void onSuccess(final UploadResult result) {
        // Unlike onFail, this path does not cancel the progress dialog itself.
        activity.uploadSuccess(result, logoFilePath);
    }
}
