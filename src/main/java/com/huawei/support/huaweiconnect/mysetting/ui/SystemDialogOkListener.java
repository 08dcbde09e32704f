/*
 * Dialog click listener that keeps a SettingSystemActivity reference; its onClick body is empty,
 * so clicking alters no state here.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.content.DialogInterface;

class SystemDialogOkListener implements DialogInterface.OnClickListener {
    final SettingSystemActivity activity;

    SystemDialogOkListener(final SettingSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
