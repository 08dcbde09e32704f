/*
 * Forwards any cancel of the dialog it is attached to, for example by the back key, to the
 * caller's DialogCallback.Canceled().
 */
package com.huawei.support.huaweiconnect.service;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    private final DialogUtils.DialogCallback dialogCallback;

    DialogCancelListener(DialogUtils.DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        dialogCallback.Canceled();
    }
}
