/*
 * Ends the upload progress shown by PersonInfoActivity and reports a successful photo upload with
 * a toast.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;

/**
 * 上传头像
 *
 */
class PhotoUpdateHandler extends Handler {
    final PersonInfoActivity activity;

    PhotoUpdateHandler(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The progress dialog is cancelled before the switch, so every reply code ends it, while
        // only 110 shows a message.
        activity.cancelProgressDialog();
        switch (msg.what) {
            // 上传头像成功
            case 110:
                CommonUtils.showMsg(
                        activity, activity.getString(R.string.mysetting_person_photo_update_success));
                break;

            default:
                break;
        }
    }
}
