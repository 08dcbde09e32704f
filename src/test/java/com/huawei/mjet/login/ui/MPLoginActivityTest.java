/*
 * Drives the login screen end to end against the local server. login fills the name and password
 * fields, ticks the save box and clicks the button, and each test then waits until the activity
 * finishes or the expected dialog shows. The tests cover app types 1 and 3 with saved credentials
 * and a started AlarmService, the multi-role type 2, and the device-binding dialog raised by a
 * 1006 error. setAppType runs before login, so the type is in place when the screen is built and
 * clicked.
 */
package com.huawei.mjet.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.huawei.mjet.MJetTests;
import com.huawei.mjet.app.MPApplication;
import com.huawei.mjet.core.errorlog.AlarmService;
import com.huawei.mjet.login.widget.MPPwdEdit;
import com.huawei.mjet.system.AppConfiguration;
import com.huawei.mjet.widget.dialog.IDialog;
import com.huawei.support.huaweiconnect.R;

import java.lang.reflect.Field;
import java.util.Properties;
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
public class MPLoginActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = MJetTests.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * properties is a private field of the AppConfiguration singleton, so reflection is the way
     * in. The type is stored as text, e.g. 3 becomes "3".
     */
    private static void setAppType(int type) throws Exception {
        Field f = AppConfiguration.class.getDeclaredField("properties");
        f.setAccessible(true);
        ((Properties) f.get(AppConfiguration.getInstance())).setProperty("appType", String.valueOf(type));
    }

    private static MPLoginActivity login(String user, String password) throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist for
        // findViewById.
        final MPLoginActivity activity = Robolectric.buildActivity(MPLoginActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.mjet_save_name_password)).setChecked(true);
        ((EditText) activity.findViewById(R.id.mjet_user_name)).setText(user);
        ((EditText) activity.findViewById(R.id.mjet_user_password)).setText(password);
        // The result is not ready when the click returns; callers poll with MJetTests.await
        // instead of asserting at once.
        activity.findViewById(R.id.mjet_login_btn).performClick();
        return activity;
    }

    @Test
    public void internetAndIntranetLoginFromTheScreen() throws Exception {
        // Each row is app type, user and password. The second row runs last, so bob is the login
        // the fresh screen must show afterwards.
        String[][] cases = {{"1", "alice", "alice123"}, {"3", "bob", "bob123"}};
        for (String[] c : cases) {
            setAppType(Integer.parseInt(c[0]));
            final MPLoginActivity activity = login(c[1], c[2]);
            MJetTests.await(new Callable<Boolean>() {
                public Boolean call() {
                    return activity.isFinishing();
                }
            });
            // The save box was ticked, so the login manager must keep both the name and the
            // password.
            assertEquals(c[1], activity.getLoginManager().getSavedLoginName());
            assertEquals(c[2], activity.getLoginManager().getSavedUserPassword());
            // getNextStartedService also removes the intent from the queue, so each pass of the
            // loop checks its own AlarmService start.
            assertEquals(AlarmService.class.getName(),
                    shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
        }
        // A fresh screen is prefilled from the last saved login, bob from the type 3 case.
        MPLoginActivity again = Robolectric.buildActivity(MPLoginActivity.class).setup().get();
        assertEquals("bob", ((EditText) again.findViewById(R.id.mjet_user_name)).getText().toString());
        // The password field is an MPPwdEdit, read through getString and not getText.
        assertEquals("bob123", ((MPPwdEdit) again.findViewById(R.id.mjet_user_password)).getString());
    }

    @Test
    public void multiRoleLoginFromTheScreen() throws Exception {
        setAppType(2);
        final MPLoginActivity activity = login("carol", "carol123");
        MJetTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // A session on the server must hold the value 2003 after this type 2 login.
        assertTrue(server.store.sessions.containsValue("2003"));
        assertEquals("carol", activity.getLoginManager().getSavedLoginName());
        assertEquals("carol123", activity.getLoginManager().getSavedUserPassword());
        // The multi-role login also records a user scope, expected to be "all".
        assertEquals("all", activity.getLoginManager().getLoginUserScope());
    }

    @Test
    public void bindDeviceFromTheErrorDialog() throws Exception {
        final MPLoginActivity activity = login("alice", "alice123");
        // The code is written in parentheses before the text. The wait below expects the dialog
        // body to be only the text after (1006).
        activity.getHttpErrorHandler().handleErrorInfo(new JSONObject("{\"errorInfo\":\"(1006)Bind this device?\"}"));
        MJetTests.await(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // The latest dialog may at first be a different one, so its type, visibility and
                // body text are all checked.
                return d instanceof IDialog && d.isShowing()
                        && "Bind this device?".equals(((IDialog) d).getBodyTextView().getText().toString());
            }
        });
        // Clicking the right button confirms the binding; the next wait expects a dialog saying
        // the device is bound.
        ShadowDialog.getLatestDialog().findViewById(R.id.mjet_dialog_right_btn).performClick();
        MJetTests.await(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof IDialog && d.isShowing()
                        && "Device bound".equals(((IDialog) d).getBodyTextView().getText().toString());
            }
        });
        // The first row of the server's devices table must carry uid 2001.
        assertEquals("2001", server.store.table("devices").get(0).get("uid"));
    }
}
