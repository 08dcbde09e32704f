/*
 * Cancel-button click handler: closes the dialog, then calls the caller's Canceled() callback.
 */
package com.huawei.support.huaweiconnect.service;

import android.app.AlertDialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final DialogUtils.DialogCallback dialogCallback;

    CancelClickListener(AlertDialog dialog, DialogUtils.DialogCallback dialogCallback) {
        this.dialog = dialog;
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void onClick(View arg0) {
        // dismiss() rather than cancel() keeps the dialog's OnCancelListener from also firing, so
        // Canceled() runs once per click.
        dialog.dismiss();
        dialogCallback.Canceled();
    }
}
