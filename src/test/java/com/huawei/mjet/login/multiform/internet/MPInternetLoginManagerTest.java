package com.huawei.mjet.login.multiform.internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.huawei.mjet.MJetTests;
import com.huawei.mjet.app.MPApplication;
import com.huawei.mjet.core.errorlog.AlarmService;
import com.huawei.mjet.login.multiform.MPLoginManager;
import com.huawei.mjet.login.multiform.model.MPLoginErrorInfo;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.widget.dialog.IDialog;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MPApplication.class)
public class MPInternetLoginManagerTest {
    private StandInServer server;
    private MJetTests.Host activity;
    private Deal deal;
    private MPInternetLoginManager manager;

    static class Deal extends MPDealInternetLogin {
        MPLoginResult success;
        boolean refused;

        Deal(android.content.Context context) {
            super(context);
        }

        @Override
        public void loginSuccess(MPLoginResult result) {
            super.loginSuccess(result);
            success = result;
        }

        @Override
        public void dealNameOrPasswordError(MPLoginErrorInfo info) {
            super.dealNameOrPasswordError(info);
            refused = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = MJetTests.startServer();
        activity = Robolectric.buildActivity(MJetTests.Host.class).setup().get();
        deal = new Deal(activity);
        manager = new MPInternetLoginManager(activity, deal, new MPHttpErrorHandler(activity));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginOnUIThreadSavesUserAndSendsCrashLog() throws Exception {
        manager.loginOnUIThread("alice", "alice123", new MPLoginSetting());
        MJetTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return deal.success != null;
            }
        });
        assertEquals(MPLoginManager.LoginState.SUCCESS, MPLoginManager.loginState);
        assertEquals("alice", manager.getSavedLoginName());
        assertEquals("alice123", manager.getSavedUserPassword());
        assertEquals("2001", manager.getCurrentUserNum());
        assertTrue(Commons.getSSOCookie(activity).startsWith("JSESSIONID="));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AlarmService.class.getName(), sent.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefusedWithDialogAndNothingSaved() throws Exception {
        manager.loginOnUIThread("alice", "nope", new MPLoginSetting());
        MJetTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return deal.refused;
            }
        });
        assertEquals(MPLoginManager.LoginState.FAIL, MPLoginManager.loginState);
        assertEquals("", manager.getSavedLoginName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Login failed", ((IDialog) dialog).getBodyTextView().getText().toString());
    }

    @Test
    public void loginOnSubThreadLogsInOnTheCallingThread() throws Exception {
        MPLoginSetting setting = new MPLoginSetting();
        setting.setShowProgressDialog(false);
        manager.loginOnSubThread("bob", "bob123", setting);
        assertNotNull(deal.success);
        assertEquals("bob", manager.getSavedLoginName());
        assertEquals("bob123", manager.getSavedUserPassword());
    }
}
