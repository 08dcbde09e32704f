/*
 * Shows the outcome of a report submission and closes the progress dialog on every message. Code 2
 * toasts success and finishes the screen, and code 3 toasts the failure and keeps the screen open.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

class ReportPostHandler extends Handler {
    
    final ReportPostActivity activity;
    
    ReportPostHandler(ReportPostActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        activity.cancelProgressDialog();
        switch (msg.what) {
        case 3: {//举报失败
            activity.cancelProgressDialog();
            String errMsg = (String)msg.obj;
            // A blank msg.obj falls back to the report_fail string.
            if (StringUtils2.isBlank(errMsg)) {
                errMsg = activity.getResources().getString(R.string.report_fail);
            }
            CommonUtils.showMsg(activity.context, errMsg);
        }
            break;
        case 2: {//举报成功
            activity.cancelProgressDialog();
            CommonUtils.showMsg(activity.context, activity.getResources().getString(R.string.report_success));
            activity.finish();
        }
            break;
            
        default:
            break;
        }
    }
}
