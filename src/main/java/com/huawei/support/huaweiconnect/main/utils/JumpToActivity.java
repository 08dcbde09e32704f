/*
 * Runnable that, when run, opens the login screen through the shared navigator and then finishes
 * the given context, which must be an Activity or the cast in run fails.
 */
package com.huawei.support.huaweiconnect.main.utils;

import android.app.Activity;
import android.content.Context;

import com.huawei.support.huaweiconnect.login.ui.LoginActivity;
import com.huawei.support.huaweiconnect.main.ActivityNavigator;

public class JumpToActivity implements Runnable {

    private Context context;

    public JumpToActivity(Context context) {
        this.context = context;

    }

    @Override
    public void run() {
        ActivityNavigator.getInstance().openWindow(context, LoginActivity.class);
        ((Activity) context).finish();
    }

}
