package com.huawei.support.huaweiconnect.service;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.common.preference.GsPreferences;
import com.huawei.support.huaweiconnect.login.ui.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginOnLineServiceTest extends AppTestSupport {

    @Test
    public void backgroundReloginRenewsSession() throws Exception {
        Activity main = loginToMain();
        final String first = SessionUtil.getInstanse(main).getSessionId();
        new GsPreferences(main).putLong("lastLoginSucTime", 0).commit();
        Robolectric.buildService(LoginOnLineService.class).create().startCommand(0, 1);
        assertTrue(waitFor(() -> server.store.sessions.size() == 2));
        assertTrue(waitFor(() -> !first.equals(SessionUtil.getInstanse(main).getSessionId())));
        assertTrue(server.store.sessions.containsKey(SessionUtil.getInstanse(main).getSessionId().replaceAll(".*JSESSIONID=([0-9a-f]+).*", "$1")));
        assertTrue(System.currentTimeMillis() - new GsPreferences(main).getLong("lastLoginSucTime", 0) < 60000);
    }

    @Test
    public void expiredSessionLogsInAgainOrOpensLogin() throws Exception {
        Activity main = loginToMain();
        JSONObject expired = new JSONObject().put("errorInfo", "session expired(1000)");
        new MPHttpErrorHandler(main).handleErrorInfo(expired);
        assertTrue(waitFor(() -> server.store.sessions.size() == 2));

        main.getSharedPreferences("mjet_preferences", Context.MODE_PRIVATE).edit().putBoolean("auto_login", false).commit();
        new MPHttpErrorHandler(main).handleErrorInfo(expired);
        assertTrue(waitFor(() -> next() instanceof LoginActivity));
    }
}
