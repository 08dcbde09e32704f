/*
 * Serves as the middle-button handler of the login error dialog and only cancels that dialog.
 */
package com.huawei.support.huaweiconnect.login.ui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    DialogCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
