/*
 * Checks that LoginOnLineService logs in again in the background. After a normal login, the test
 * zeroes lastLoginSucTime and starts the service. It then waits for a second server session and a
 * changed local session id. It checks that the id's JSESSIONID value is a server session key and
 * that lastLoginSucTime now lies within the last minute.
 */
package com.huawei.support.huaweiconnect.service;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.common.preference.GsPreferences;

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
        // Zero makes the last successful login look long past.
        new GsPreferences(main).putLong("lastLoginSucTime", 0).commit();
        Robolectric.buildService(LoginOnLineService.class).create().startCommand(0, 1);
        assertTrue(waitFor(() -> server.store.sessions.size() >= 2));
        assertTrue(waitFor(() -> !first.equals(SessionUtil.getInstanse(main).getSessionId())));
        synchronized (server.store) {
            // Reads sessions under the store's lock; the regex keeps only the hex after
            // JSESSIONID=, so "a; JSESSIONID=ab12; b" gives "ab12", and a string without a match
            // stays whole.
            assertTrue(server.store.sessions.containsKey(SessionUtil.getInstanse(main).getSessionId().replaceAll(".*JSESSIONID=([0-9a-f]+).*", "$1")));
        }
        // 60000 ms is one minute.
        assertTrue(waitFor(() -> System.currentTimeMillis() - new GsPreferences(main).getLong("lastLoginSucTime", 0) < 60000));
    }
}
