/*
 * Covers sign-in on LoginActivity against the server. typeLogin fills in the user name and
 * password, submits them and returns the screen. A successful login starts MainActivity, which the
 * test builds from the captured intent so the session and current user can be checked. Other cases
 * cover empty fields, a wrong password shown in the login dialog, and a stopped server, where five
 * failures in a row lock the form behind a countdown.
 */
package com.huawei.support.huaweiconnect.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.huawei.mjet.login.multiform.MPLoginManager;
import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.main.MainActivity;
import com.huawei.support.huaweiconnect.service.SessionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

    @Test
    public void loginOpensMainScreen() throws Exception {
        typeLogin("alice", "alice123");
        // A one-element array lets the lambda keep the intent it saw, since a lambda may only
        // capture effectively final locals.
        final Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> (started[0] = started()) != null));
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        // Building MainActivity from the captured intent lets the app's session and current-user
        // values settle; alice is uid 2001, named Alice, and the server holds a session for her.
        org.robolectric.Robolectric.buildActivity(MainActivity.class, started[0]).setup();
        assertTrue(SessionUtil.getInstanse(RuntimeEnvironment.getApplication()).isLogin());
        assertEquals("alice", GroupSpaceApplication.getCurrentUserId());
        assertEquals(2001, GroupSpaceApplication.getCurrentUid());
        assertEquals("Alice", GroupSpaceApplication.getCurrentUserName());
        assertTrue(server.store.sessions.containsValue("2001"));
    }

    @Test
    public void wrongPasswordShowsErrorAndEmptyFieldIsRefused() throws Exception {
        // An empty password or an empty user name is refused with a hint toast, and no session
        // reaches the server.
        LoginActivity login = typeLogin("alice", "");
        assertEquals(login.getString(R.string.login_password_hits), ShadowToast.getTextOfLatestToast());
        typeLogin("", "alice123");
        assertEquals(login.getString(R.string.login_username_hits), ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.sessions.isEmpty());

        login = typeLogin("alice", "wrong");
        final String failed = login.getString(R.string.mjet_login_toast_text_failed);
        // A wrong password opens a dialog whose body carries the failure text, while the screen
        // stays open and is not logged in.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.mjet_dialog_body) != null
                && failed.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mjet_dialog_body)).getText().toString())));
        assertFalse(login.isFinishing());
        assertFalse(SessionUtil.getInstanse(login).isLogin());
    }

    @Test
    public void unreachableServerFailsAndFiveFailuresLockTheLogin() throws Exception {
        server.stop();
        // With the server stopped, each of the five attempts shows the exception message in the
        // screen's own dialog and sets the login state to FAIL.
        for (int i = 0; i < 5; i++) {
            final LoginActivity login = typeLogin("alice", "alice123");
            assertTrue(waitFor(() -> ((Dialog) login.dialog).isShowing()));
            assertEquals(login.getString(R.string.login_exception_fail), login.dialog.getBodyTextView().getText().toString());
            assertTrue(waitFor(() -> MPLoginManager.loginState == MPLoginManager.LoginState.FAIL));
            assertEquals(login.dialog, ShadowDialog.getLatestDialog());
        }
        // The sixth attempt gets the lock toast, and the countdown layout becomes visible.
        LoginActivity login = typeLogin("alice", "alice123");
        assertEquals(login.getString(R.string.login_fail_alert), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_count_down).getVisibility());
    }
}
