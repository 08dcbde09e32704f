package com.huawei.support.huaweiconnect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.huawei.support.huaweiconnect.login.ui.LoginActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/** Test support: the stand-in server on 127.0.0.1:18080 for each test, and the steps a user takes. */
public abstract class AppTestSupport {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(Integer.getInteger("standin.port", 18080));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, letting background threads work meanwhile. */
    protected static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The next activity the app started, created and resumed, or null. */
    protected static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            return Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in on the login screen as a user does; returns the login screen. */
    protected static LoginActivity typeLogin(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_submit_btn).performClick();
        return login;
    }

    /** Logs in as alice on the login screen and returns the main screen the app opened. */
    protected static com.huawei.support.huaweiconnect.main.MainActivity loginToMain() throws Exception {
        typeLogin("alice", "alice123");
        final Intent[] main = new Intent[1];
        if (!waitFor(() -> (main[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)) {
            throw new AssertionError("login did not open the main screen");
        }
        return Robolectric.buildActivity(com.huawei.support.huaweiconnect.main.MainActivity.class, main[0]).setup().get();
    }

    /** Drags a list down: it scrolls to its top, then pulls past its refresh header, as a user does. */
    protected static void pullDown(android.widget.ListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 60; y <= 1200; y += 50) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1200, android.view.MotionEvent.ACTION_UP, 10, 1200, 0));
    }

    /** Creates the service the app started and runs each start the app asked for, as Android does. */
    protected static <T extends android.app.Service> T startedService(Class<T> type) {
        org.robolectric.android.controller.ServiceController<T> service = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(type.getName())) {
                service = service == null ? Robolectric.buildService(type, i).create() : service.withIntent(i);
                service.startCommand(0, 1);
            }
        }
        if (service == null) {
            throw new AssertionError("not started: " + type.getName());
        }
        return service.get();
    }

    /** Runs the app with RONGCLOUD_MODLE=1: sets it in the properties GroupSpaceConfig loaded and runs the
     * application's RongCloud start-up as onCreate does with that value. */
    protected static void rongCloudOn() throws Exception {
        java.lang.reflect.Field f = com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig.class.getDeclaredField("properties");
        f.setAccessible(true);
        ((java.util.Properties) f.get(com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig.getContext()))
                .setProperty("RONGCLOUD_MODLE", "1");
        java.lang.reflect.Method init = com.huawei.support.huaweiconnect.main.GroupSpaceApplication.class.getDeclaredMethod("initRongCloud");
        init.setAccessible(true);
        init.invoke(RuntimeEnvironment.getApplication());
    }

    /** On the main screen: contacts tab, the first friend's page, "send message"; returns the chat screen opened. */
    protected static Activity chatWithFirstFriend(com.huawei.support.huaweiconnect.main.MainActivity main) throws Exception {
        main.findViewById(R.id.id_chanel_contact).performClick();
        final android.view.View friends = main.getCurrent().getView().findViewById(R.id.country_lvcountry);
        if (!waitFor(() -> friends.findViewById(R.id.selectLayout) != null)) {
            throw new AssertionError("no friends shown");
        }
        friends.findViewById(R.id.selectLayout).performClick();
        final Activity info = next();
        waitFor(() -> info.findViewById(R.id.contact_person_send_msg_btn).isShown());
        info.findViewById(R.id.contact_person_send_msg_btn).performClick();
        return next();
    }
}
