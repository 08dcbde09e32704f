package com.huawei.mjet.request.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.huawei.mjet.MJetTests;
import com.huawei.mjet.app.MPApplication;
import com.huawei.mjet.login.multiform.MPLoginManager;
import com.huawei.mjet.login.multiform.internet.MPDealInternetLogin;
import com.huawei.mjet.login.multiform.internet.MPInternetLoginManager;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.widget.dialog.IDialog;

import java.util.concurrent.Callable;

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
        MPLoginSetting setting = new MPLoginSetting();
        deal.setLoginSetting(setting);
        manager = new MPInternetLoginManager(activity, deal, handler);
        manager.loginOnSubThread("alice", "alice123", setting);
        server.store.sessions.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void lock1090ShowsItsDialogAndBlocksTheNextLogin() throws Exception {
        assertTrue(handler.handleErrorInfo(new JSONObject("{\"errorInfo\":\"(1090)Account locked\"}")));
        shadowOf(activity.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Account locked", ((IDialog) dialog).getBodyTextView().getText().toString());
        manager.loginOnSubThread("alice", "alice123", new MPLoginSetting());
        assertEquals(MPLoginManager.LoginState.FAIL, MPLoginManager.loginState);
        assertTrue(server.store.sessions.isEmpty());
    }

    @Test
    public void expiredSessionLogsInAgainOrOpensTheLoginScreen() throws Exception {
        activity.getSharedPreferences("mjet_preferences", 0).edit().putBoolean("auto_login", true).commit();
        handler.handleErrorInfo(new JSONObject("{\"errorInfo\":\"(1000)Session timed out\"}"));
        MJetTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return server.store.sessions.size() == 1 && Commons.getSSOCookie(activity)
                        .equals("JSESSIONID=" + server.store.sessions.keySet().iterator().next());
            }
        });
        activity.getSharedPreferences("mjet_preferences", 0).edit().putBoolean("auto_login", false).commit();
        handler.handleErrorInfo(new JSONObject("{\"errorInfo\":\"(1000)Session timed out\"}"));
        shadowOf(activity.getMainLooper()).idle();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
