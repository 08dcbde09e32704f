/*
 * Tests the background services that sync system notices and friends. The first test starts
 * GSMessageService after a notice is freshly dated and expects one notification whose intent opens
 * the system messages. It then turns alerts off through settings and checks that a newer notice is
 * listed without any notification. The second test starts FriendMessageService and checks that
 * RongCloud's user cache receives the friend's name.
 */
package com.huawei.support.huaweiconnect.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.main.MainActivity;

import io.rong.imkit.RongContext;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class GSMessageServiceTest extends AppTestSupport {

    @Test
    public void newNoticesNotifyUntilAlertsAreOff() throws Exception {
        server.store.find("notices", "id", 8001).put("createTime", Store.now());
        MainActivity main = loginToMain();
        final ListView list = systemNotices(main);
        GSMessageService sync = startedService(GSMessageService.class);
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager nm = shadowOf(manager);
        // After notice 8001 is dated now, the started service must post exactly one notification,
        // and that notification's content intent must carry the MESSAGE_SYSTEM_NOTIFICATION
        // action.
        assertTrue(waitFor(() -> nm.size() == 1));
        assertEquals("MESSAGE_SYSTEM_NOTIFICATION",
                shadowOf(nm.getAllNotifications().get(0).contentIntent).getSavedIntent().getAction());

        main.findViewById(R.id.id_chanel_me).performClick();
        main.getCurrent().getView().findViewById(R.id.setting_system).performClick();
        Activity system = next();
        system.findViewById(R.id.mysetting_system_newsalert).performClick();
        CheckBox alert = (CheckBox) next().findViewById(R.id.setting_message_alert_btn);
        assertTrue(alert.isChecked());
        alert.performClick();
        assertFalse(alert.isChecked());

        // Existing notifications are cleared first, so a final count of zero shows that the new
        // notice produced none.
        manager.cancelAll();
        // The friend request's createTime is one minute ahead of now, in yyyy-MM-dd HH:mm:ss
        // format, and it is marked new and not deleted.
        server.store.add("notices").putAll(Map.of("toUid", "2001", "notifyType", "friendrequest", "fromUser", "bob",
                "fromUserId", "2002", "isNew", "1", "isDel", "0", "flags", "0", "createTime",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 60000))));
        main.findViewById(R.id.id_chanel_msg).performClick();
        // The main looper is advanced by one second so that work posted by the tab switch runs
        // before the pull-down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pullDown(list);
        // Runs the service again by hand with start id 2, using the next started-service intent
        // that Robolectric recorded. The list's adapter is wrapped in a HeaderViewListAdapter, so
        // a wrapped count of 2 means both notices are listed.
        sync.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 2);
        assertTrue(waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2));
        assertEquals(0, nm.size());
    }

    @Test
    public void friendServiceRefreshesChatUserInfo() throws Exception {
        rongCloudOn();
        MainActivity main = loginToMain();
        main.findViewById(R.id.id_chanel_contact).performClick();
        final ListView friends = (ListView) main.getCurrent().getView().findViewById(R.id.country_lvcountry);
        // The friend list must load before the service starts. The cache entry for 2002 is then
        // polled until the service fills it.
        assertTrue(waitFor(() -> friends.findViewById(R.id.selectLayout) != null));
        startedService(FriendMessageService.class);
        assertTrue(waitFor(() -> RongContext.getInstance().getUserInfoFromCache("2002") != null));
        assertEquals("Bob", RongContext.getInstance().getUserInfoFromCache("2002").getName());
    }
}
