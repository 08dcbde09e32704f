/*
 * Checks that a new private letter reaching carol while the main screen is open posts one
 * notification and turns on the message tab's badge. The letter is put straight into the server's
 * conversations store after GSMessageService has started, so the app can learn of it only through
 * that service.
 */
package com.huawei.support.huaweiconnect.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.service.GSMessageService;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class MessageBadgeTest extends AppTestSupport {

    @Test
    public void newPrivateLetterShowsTheMessageTabBadge() throws Exception {
        MainActivity main = loginToMain("carol");
        View badge = main.findViewById(R.id.iv_chanel_msg_notice);
        startedService(GSMessageService.class);
        Map<String, Object> letter = server.store.add("conversations");
        // The letter's plid is its own store id, and it goes from alice (2001) to carol (2003) at
        // the current time.
        letter.putAll(Map.of("plid", letter.get("id"), "sender", "alice", "senderId", 2001, "receiver", "carol",
                "receiverId", 2003, "lastMessageContent", "Hi Carol", "createTime", Store.now(), "isDel", "0", "flags", "0"));
        // Right after the insert the badge is still hidden; it must appear only once the service
        // has fetched the letter, together with exactly one notification.
        assertEquals(View.GONE, badge.getVisibility());
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(waitFor(() -> shadowOf(nm).size() == 1));
        assertTrue(waitFor(() -> badge.getVisibility() == View.VISIBLE));
    }
}
