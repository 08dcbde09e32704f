/*
 * Checks that confirming exit on the settings screen logs the user out, finishes the main activity
 * and starts the login screen, with the login state read through SessionUtil before and after.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.login.ui.LoginActivity;
import com.huawei.support.huaweiconnect.service.SessionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends AppTestSupport {

    @Test
    public void exitFromMySettingsLogsOut() throws Exception {
        Activity main = openMe("alice");
        assertTrue(SessionUtil.getInstanse(main).isLogin());
        main.findViewById(R.id.mysetting_exit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // popwindow_but1 is the dialog's confirm button; the assertions below require this click
        // to clear the session.
        dialog.findViewById(R.id.popwindow_but1).performClick();

        assertFalse(SessionUtil.getInstanse(main).isLogin());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class, next().getClass());
    }
}
