/*
 * Dialog click listener holding a SettingSystemActivity; its onClick has no statements, so a click
 * changes no state here.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.content.DialogInterface;

class SystemDialogCancelListener implements DialogInterface.OnClickListener {
    final SettingSystemActivity activity;

    SystemDialogCancelListener(final SettingSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
