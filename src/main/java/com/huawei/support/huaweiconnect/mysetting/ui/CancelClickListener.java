/*
 * Cancel-button handler that dismisses the shared exit dialog but keeps the static reference, so
 * showAlertDialog can show it again.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final MySettingFragment fragment;

    CancelClickListener(MySettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MySettingFragment.photoWindow.dismiss();
    }
}
