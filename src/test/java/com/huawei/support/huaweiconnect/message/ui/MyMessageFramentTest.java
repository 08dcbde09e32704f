/*
 * Checks the system notices list in the message tab. The first test gives seeded notice 8001 the
 * current time and finds the row with an accept button. It then checks that accepting makes alice
 * and carol friends and sends carol an agree notice. The second test adds a group invite from bob,
 * a friend, and opens the contacts tab before the notices. It checks that the invite row shows the
 * group name with its accept button enabled.
 */
package com.huawei.support.huaweiconnect.message.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.main.MainActivity;
import com.huawei.support.huaweiconnect.service.GSMessageService;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class MyMessageFramentTest extends AppTestSupport {

    @Test
    public void systemNoticeAcceptsFriendRequest() throws Exception {
        // Notice 8001 is stamped with the current time so it is among the notices the service
        // fetches.
        server.store.find("notices", "id", 8001).put("createTime", Store.now());
        MainActivity main = loginToMain();
        final ListView list = systemNotices(main);
        startedService(GSMessageService.class);
        assertTrue(waitFor(() -> list.findViewById(R.id.accept) != null));
        // The accept button's parent is the notice row: content1 holds the sender, carol, and
        // content2 holds the request text.
        View row = (View) list.findViewById(R.id.accept).getParent();
        assertEquals("carol", ((TextView) row.findViewById(R.id.content1)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.content2)).getText().toString()
                .contains(main.getString(R.string.message_system_notice_request).trim()));

        list.findViewById(R.id.accept).performClick();
        assertTrue(waitFor(() -> main.getString(R.string.message_system_notice_add_friend_succeed)
                .equals(ShadowToast.getTextOfLatestToast())));
        // Accepting stores an accepted friend link from 2001 to 2003 and an agree_friend notice
        // for 2003.
        assertNotNull(server.store.find("friends", "uid", "2001", "fuid", "2003", "accepted", "1"));
        assertNotNull(server.store.find("notices", "toUid", "2003", "notifyType", "agree_friend"));
    }

    @Test
    public void groupInviteFromFriendCanBeAccepted() throws Exception {
        server.store.add("notices").putAll(Map.of("toUid", "2001", "notifyType", "invite_group",
                "fromUser", "Bob", "fromUserId", "2002", "groupId", "103", "groupName", "Mobile", "isNew", "1",
                "isDel", "0", "flags", "0", "createTime", Store.now()));
        MainActivity main = loginToMain();
        // The contacts tab is opened and waited on first, so the friend list is loaded before
        // bob's (2002) invite is shown.
        main.findViewById(R.id.id_chanel_contact).performClick();
        final ListView friends = (ListView) main.getCurrent().getView().findViewById(R.id.country_lvcountry);
        assertTrue(waitFor(() -> friends.findViewById(R.id.selectLayout) != null));
        final ListView list = systemNotices(main);
        startedService(GSMessageService.class);
        assertTrue(waitFor(() -> list.findViewById(R.id.accept) != null));
        View row = (View) list.findViewById(R.id.accept).getParent();
        assertEquals("Mobile", ((TextView) row.findViewById(R.id.content1)).getText().toString());
        // The enabled accept button shows that the invite from a friend can be accepted.
        assertTrue(list.findViewById(R.id.accept).isEnabled());
    }
}
