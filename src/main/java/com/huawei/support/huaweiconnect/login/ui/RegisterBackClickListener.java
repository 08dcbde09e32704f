/*
 * Handles the register title bar's left button: it goes back one page in the WebView when history
 * exists and closes RegisterActivity otherwise.
 */
package com.huawei.support.huaweiconnect.login.ui;

import android.view.View;

class RegisterBackClickListener implements View.OnClickListener {
    final RegisterActivity activity;
    RegisterBackClickListener(RegisterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (activity.register.canGoBack()) {
            activity.register.goBack();
        } else {
            activity.finish();
        }
    }
}
