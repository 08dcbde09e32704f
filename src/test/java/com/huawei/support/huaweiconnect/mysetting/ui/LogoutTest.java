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
        typeLogin("alice", "alice123");
        final Activity[] main = new Activity[1];
        assertTrue(waitFor(() -> (main[0] = next()) != null));
        assertTrue(SessionUtil.getInstanse(main[0]).isLogin());
        main[0].findViewById(R.id.id_chanel_me).performClick();
        waitFor(() -> main[0].findViewById(R.id.mysetting_exit) != null);
        main[0].findViewById(R.id.mysetting_exit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.popwindow_but1).performClick();

        assertFalse(SessionUtil.getInstanse(main[0]).isLogin());
        assertTrue(main[0].isFinishing());
        assertEquals(LoginActivity.class, next().getClass());
    }
}
