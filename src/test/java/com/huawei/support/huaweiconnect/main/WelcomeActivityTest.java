/*
 * Checks WelcomeActivity's start-up routes. On a first run it shows a three-page guide whose last
 * page leads to login; later runs skip the guide and move on after a delay. When a login was
 * saved, the app signs in again by itself and opens MainActivity. If the server cannot be reached,
 * it opens LoginActivity instead.
 */
package com.huawei.support.huaweiconnect.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.login.ui.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends AppTestSupport {

    private static void startGuide() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager guide = (ViewPager) welcome.findViewById(R.id.my_viewpager);
        assertEquals(3, guide.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) welcome.findViewById(R.id.dot_layout)).getChildCount());
        // Moving to page 2 and idling the main looper lets the pager lay out the last page; that
        // page's last child is clicked as the start button.
        guide.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup page = (ViewGroup) guide.getChildAt(guide.getChildCount() - 1);
        page.getChildAt(page.getChildCount() - 1).performClick();
    }

    @Test
    public void firstRunShowsGuideLaterRunsGoToLogin() throws Exception {
        startGuide();
        assertEquals(LoginActivity.class, next().getClass());

        // On a second run nothing starts at once, and LoginActivity starts only after the main
        // looper has idled for one second.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(null, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class, next().getClass());
    }

    @Test
    public void savedLoginLogsInAutomatically() throws Exception {
        loginToMain("bob");
        // With the server sessions cleared, a new session for bob (uid 2002) shows that the saved
        // login was replayed.
        server.store.sessions.clear();
        startGuide();
        final Activity[] shown = new Activity[1];
        assertTrue(waitFor(() -> (shown[0] = next()) != null));
        assertEquals(MainActivity.class, shown[0].getClass());
        assertTrue(server.store.sessions.containsValue("2002"));

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertTrue(waitFor(() -> (shown[0] = next()) != null));
        assertEquals(MainActivity.class, shown[0].getClass());

        // With the server stopped, the automatic login fails and the app falls back to
        // LoginActivity.
        server.stop();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertTrue(waitFor(() -> (shown[0] = next()) != null));
        assertEquals(LoginActivity.class, shown[0].getClass());
    }
}
