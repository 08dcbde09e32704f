/*
 * Dispatches upload task messages by their what code. 200 cancels the dialog and reports the
 * UploadResult as success. 300 shows the name and progress from an UploadProgress. 400 cancels and
 * reports failure with the result's code. 500 cancels and reports code 4112. The dialog may be
 * null and is then skipped, but the callback is called with no null check, so it must be supplied.
 */
package com.huawei.support.huaweiconnect.common.http;

import android.os.Handler;
import android.os.Message;

import com.huawei.mjet.widget.dialog.IProgressDialog;
import com.huawei.support.huaweiconnect.common.http.upload.UploadProgress;
import com.huawei.support.huaweiconnect.common.http.upload.UploadResult;

/**
 * @Title: UploadResponseHandler.java
 * @Description: Passes upload task messages to the progress dialog and the callback
 * 
 */
class UploadResponseHandler extends Handler
{

    private final IProgressDialog progressDialog;

    private final ResponseCallback responseCallback;

    UploadResponseHandler(IProgressDialog progressDialog,
            ResponseCallback responseCallback)
    {
        this.progressDialog = progressDialog;
        this.responseCallback = responseCallback;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 200:
                if (progressDialog != null)
                {
                    progressDialog.cancel();
                }
                responseCallback.onSuccess((UploadResult) msg.obj);
                break;
            case 300:
                if (progressDialog != null)
                {
                    // With no dialog, progress messages are dropped.
                    UploadProgress uploadProgress = (UploadProgress) msg.obj;
                    progressDialog.setTitleText(uploadProgress.getName());
                    progressDialog.setProgress(uploadProgress.getProgress());
                }
                break;
            case 400:
                if (progressDialog != null)
                {
                    progressDialog
                            .cancel();
                }

                // obj must be an UploadResult here. The message text is fixed, so only the code
                // tells failures apart.
                UploadResult result = (UploadResult) msg.obj;
                responseCallback.onFail(result.getCode(), "upload fail");
                break;
            case 500:
                if (progressDialog != null)
                {
                    progressDialog.cancel();
                }
                responseCallback.onFail(4112,
                        "upload cancel");
                break;
            default:
                break;
        }
    }
}
