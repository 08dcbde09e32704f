/*
 * Checks that the 1090 account-lock error shows its dialog on a host activity, and that a later
 * login through MPInternetLoginManager fails without a session on the server. setUp builds the
 * activity, the error handler and the login manager anew for each test; tearDown stops the server.
 */
package com.huawei.mjet.request.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.huawei.mjet.MJetTests;
import com.huawei.mjet.app.MPApplication;
import com.huawei.mjet.login.multiform.MPLoginManager;
import com.huawei.mjet.login.multiform.internet.MPDealInternetLogin;
import com.huawei.mjet.login.multiform.internet.MPInternetLoginManager;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.mjet.widget.dialog.IDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MPApplication.class)
public class MPHttpErrorHandlerTest {
    private StandInServer server;
    private MJetTests.Host activity;
    private MPHttpErrorHandler handler;
    private MPInternetLoginManager manager;

    @Before
    public void setUp() throws Exception {
        server = MJetTests.startServer();
        activity = Robolectric.buildActivity(MJetTests.Host.class).setup().get();
        handler = new MPHttpErrorHandler(activity);
        MPDealInternetLogin deal = new MPDealInternetLogin(activity);
        deal.setLoginSetting(new MPLoginSetting());
        // The login manager shares the handler instance that receives the lock error in the test.
        manager = new MPInternetLoginManager(activity, deal, handler);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void lock1090ShowsItsDialogAndBlocksTheNextLogin() throws Exception {
        // handleErrorInfo returns true for the 1090 code, and the dialog body must be the text
        // after the code.
        assertTrue(handler.handleErrorInfo(new JSONObject("{\"errorInfo\":\"(1090)Account locked\"}")));
        // Runs the pending main-looper tasks, so the dialog is shown before it is checked.
        shadowOf(activity.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Account locked", ((IDialog) dialog).getBodyTextView().getText().toString());
        // Called on the test thread, so loginState can be asserted right after.
        manager.loginOnSubThread("alice", "alice123", new MPLoginSetting());
        assertEquals(MPLoginManager.LoginState.FAIL, MPLoginManager.loginState);
        // No server session exists after the blocked login.
        assertTrue(server.store.sessions.isEmpty());
    }
}
