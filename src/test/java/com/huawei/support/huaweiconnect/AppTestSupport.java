package com.huawei.support.huaweiconnect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.bbs.ui.BBSTopicDetailActivity;
import com.huawei.support.huaweiconnect.bbs.ui.GroupSpaceTopicListActivity;
import com.huawei.support.huaweiconnect.login.ui.LoginActivity;
import com.huawei.support.huaweiconnect.main.MainActivity;
import com.huawei.support.huaweiconnect.message.ui.MyMessageFrament;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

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
        // The port can be overridden with -Dstandin.port; the default is 18080.
        server = StandInServer.start(Integer.getInteger("standin.port", 18080));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, letting background threads work meanwhile. */
    protected static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Ten seconds of wall-clock time, not looper time, because background threads run on real
        // time.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs callbacks posted from background threads so their results reach the views
            // before the check.
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return true;
            }
            // Sleeping gives background threads time to progress. A timeout returns false, so each
            // caller picks its own failure message.
            Thread.sleep(20);
        }
        return false;
    }

    /** The next activity the app started, created and resumed, or null. */
    protected static Activity next() {
        // Consumes the intent, so each call returns the next one in the queue.
        Intent intent = started();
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
        // Returns without waiting; the login request carries on in the background.
        login.findViewById(R.id.login_submit_btn).performClick();
        return login;
    }

    /** Logs in as alice on the login screen and returns the main screen the app opened. */
    protected static MainActivity loginToMain() throws Exception {
        return loginToMain("alice");
    }

    /** Logs in as the user (password user + "123") and returns the main screen the app opened. */
    protected static MainActivity loginToMain(String user) throws Exception {
        // The password is the name followed by 123, e.g. bob / bob123.
        typeLogin(user, user + "123");
        final Intent[] main = new Intent[1];
        // started() removes the intent from the queue, so it is kept in the array the lambda can
        // write to.
        if (!waitFor(() -> (main[0] = started()) != null)) {
            throw new AssertionError("login did not open the main screen");
        }
        return Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
    }

    /** Drags a list down: it scrolls to its top, then pulls past its refresh header, as a user does. */
    protected static void pullDown(android.widget.ListView list) {
        // All events share down time t, and y also serves as the event time offset. Moves run from
        // y=60 to 1160 in steps of 50 (23 moves), then the finger lifts at 1200.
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
        // Drains every started service; intents for other service types are consumed and dropped.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(type.getName())) {
                // The first matching intent creates the service and later ones reuse that
                // instance, as Android keeps one per service. Every start gets flags 0 and start
                // id 1.
                service = service == null ? Robolectric.buildService(type, i).create() : service.withIntent(i);
                service.startCommand(0, 1);
            }
        }
        // Fails if no start for this type was queued.
        if (service == null) {
            throw new AssertionError("not started: " + type.getName());
        }
        return service.get();
    }

    /** Runs the app with RONGCLOUD_MODLE=1: sets it in the properties GroupSpaceConfig loaded and runs the
     * application's RongCloud start-up as onCreate does with that value. */
    protected static void rongCloudOn() throws Exception {
        // The value is set in the already loaded properties before the start-up runs and reads it.
        java.lang.reflect.Field f = com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig.class.getDeclaredField("properties");
        f.setAccessible(true);
        ((java.util.Properties) f.get(com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig.getContext()))
                .setProperty("RONGCLOUD_MODLE", "1");
        java.lang.reflect.Method init = com.huawei.support.huaweiconnect.main.GroupSpaceApplication.class.getDeclaredMethod("initRongCloud");
        // setAccessible lets the start-up method be called from outside its class.
        init.setAccessible(true);
        init.invoke(RuntimeEnvironment.getApplication());
    }

    /** On the main screen: contacts tab, the first friend's page, "send message"; returns the chat screen opened. */
    protected static Activity chatWithFirstFriend(MainActivity main) throws Exception {
        main.findViewById(R.id.id_chanel_contact).performClick();
        // The contacts tab's view comes from the main screen's current fragment.
        final android.view.View friends = main.getCurrent().getView().findViewById(R.id.country_lvcountry);
        // Friends load in the background; wait until the first row is bound.
        if (!waitFor(() -> friends.findViewById(R.id.selectLayout) != null)) {
            throw new AssertionError("no friends shown");
        }
        friends.findViewById(R.id.selectLayout).performClick();
        final Activity info = next();
        waitFor(() -> info.findViewById(R.id.contact_person_send_msg_btn).isShown());
        info.findViewById(R.id.contact_person_send_msg_btn).performClick();
        return next();
    }

    /** The next activity the app started, as an intent, or null. */
    protected static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts a view shows, each followed by '|'. */
    protected static String texts(View v) {
        // Every call idles, including each recursive one, so a deep tree advances the looper many
        // times.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) {
            // Empty texts still add a '|'. For example, "Cloud" followed by an empty view gives
            // "Cloud||".
            b.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    protected static String text(Activity a, int id) {
        // If the id is not in the layout, findViewById returns null and this throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The names of the groups and titles of the topics a list holds, each followed by '|'. */
    protected static String items(ListView list) {
        // The leading '|' brackets every name, e.g. "|Cloud|Storage|", so contains("|Cloud|")
        // matches whole names only. Items of other types are skipped.
        StringBuilder b = new StringBuilder("|");
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof GroupSpace || o instanceof TopicEntity) {
                b.append(o instanceof GroupSpace ? ((GroupSpace) o).getGroupSpaceName() : ((TopicEntity) o).getTopicTitle()).append('|');
            }
        }
        return b.toString();
    }

    /** Logs in and opens the Me tab; next() is then the screen a row of it opens. */
    protected static MainActivity openMe(String user) throws Exception {
        final MainActivity main = loginToMain(user);
        // Clears the queue so next() returns what a Me row opens, not an earlier start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.id_chanel_me).performClick();
        // setting_system shows up only once the Me tab's view is in place.
        if (!waitFor(() -> main.findViewById(R.id.setting_system) != null)) {
            throw new AssertionError("no Me tab");
        }
        return main;
    }

    /** Logs in and opens a group's topic list once its topics are shown. */
    protected static GroupSpaceTopicListActivity openGroup(String user, String groupId) throws Exception {
        loginToMain(user);
        GroupSpace g = new GroupSpace();
        g.setGroupSpaceId(groupId);
        final GroupSpaceTopicListActivity list = Robolectric.buildActivity(GroupSpaceTopicListActivity.class,
                new Intent().putExtra("groupspace", g)).setup().get();
        // The member count text fills in once the group's details have loaded.
        if (!waitFor(() -> text(list, R.id.tv_group_mbrnum).length() > 0)) {
            throw new AssertionError("no topics shown");
        }
        return list;
    }

    /** Opens a topic's page as the list does, once the page has loaded and shows the topic. */
    protected static BBSTopicDetailActivity openTopic(int topicId, String groupId) throws Exception {
        TopicEntity t = new TopicEntity();
        t.setTopicId(topicId);
        t.setGroupSpaceId(groupId);
        final BBSTopicDetailActivity a = Robolectric.buildActivity(BBSTopicDetailActivity.class,
                new Intent().putExtra("topicData", t)).setup().get();
        // Robolectric's WebView never finishes a load by itself, so the finish is reported here.
        pageLoaded(a);
        if (!waitFor(() -> a.findViewById(R.id.loading).getVisibility() == View.GONE)) {
            throw new AssertionError("topic not shown");
        }
        return a;
    }

    /** The browser has loaded the page the screen's web view asked for. */
    protected static void pageLoaded(Activity a) {
        WebView web = (WebView) a.findViewById(R.id.bbs_web_container);
        // Calls the screen's own client with the last loaded URL, as a finished load would.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    /** What the page's HW.BBS script sends through prompt("nativeJS:{actionId,dataOpt}"). */
    protected static void js(Activity a, String action, String data) throws Exception {
        // The receiver interface is reached by name. The proxy returns null for every call, so
        // confirming or cancelling the prompt does nothing.
        Class<?> rr = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object done = java.lang.reflect.Proxy.newProxyInstance(rr.getClassLoader(), new Class<?>[] {rr}, (p, m, x) -> null);
        WebView web = (WebView) a.findViewById(R.id.bbs_web_container);
        // data is inserted raw and must be JSON text, e.g. ("getpostreply", "{\"offset\":10}")
        // sends nativeJS:{"actionId":"getpostreply","dataOpt":{"offset":10}}.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, shadowOf(web).getLastLoadedUrl(), "",
                "nativeJS:{\"actionId\":\"" + action + "\",\"dataOpt\":" + data + "}",
                (JsPromptResult) JsPromptResult.class.getConstructor(rr).newInstance(done));
    }

    /** On a member chooser: ticks the first member shown, then OK. */
    protected static void pickFirstMember(Activity chooser) throws Exception {
        final ListView l = (ListView) chooser.findViewById(R.id.country_lvcountry);
        // The adapter count includes header and footer views, so members exist only once it
        // exceeds them.
        if (!waitFor(() -> l.getAdapter().getCount() > l.getHeaderViewsCount() + l.getFooterViewsCount())) {
            throw new AssertionError("no members shown");
        }
        // Builds the row view for the first member position rather than clicking a laid-out child.
        l.getAdapter().getView(l.getHeaderViewsCount(), null, l).findViewById(R.id.selectLayout).performClick();
        chooser.findViewById(R.id.ok).performClick();
    }

    /** On the main screen: message tab, system notices, pulled down to refresh; returns the notice list. */
    protected static ListView systemNotices(MainActivity main) {
        main.findViewById(R.id.id_chanel_msg).performClick();
        View tab = main.getCurrent().getView();
        // MyMessageFrament.SYSTEM is used as the id of the view under the tab's nav line.
        tab.findViewById(R.id.component_nav_line).findViewById(MyMessageFrament.SYSTEM).performClick();
        // Lets the tab switch settle before the pull starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ListView list = (ListView) tab.findViewById(R.id.groupspace_topic_listview);
        pullDown(list);
        return list;
    }
}
