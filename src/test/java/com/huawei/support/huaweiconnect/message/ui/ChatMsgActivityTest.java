/*
 * Sends a private letter from alice to her first friend and then reads it as bob.
 * chatWithFirstFriend opens ChatMsgActivity from the main screen, where an empty send is refused
 * with a toast. A real send appears in the chat list, clears the input, and is stored as a chat
 * and a conversation from 2001 to 2002. The test then logs in as bob, opens the message tab, pulls
 * the list down and starts the message service so the letter shows up. Opening the letter shows
 * the same text.
 */
package com.huawei.support.huaweiconnect.message.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.main.MainActivity;
import com.huawei.support.huaweiconnect.service.GSMessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatMsgActivityTest extends AppTestSupport {

    @Test
    public void privateMessageToAFriend() throws Exception {
        Activity chat = chatWithFirstFriend(loginToMain());
        assertTrue(chat instanceof ChatMsgActivity);

        chat.findViewById(R.id.send_box_btn).performClick();
        assertEquals(chat.getString(R.string.bbs_my_private_letter_send_null), ShadowToast.getTextOfLatestToast());

        ((EditText) chat.findViewById(R.id.send_box_input)).setText("Hi Bob");
        chat.findViewById(R.id.send_box_btn).performClick();
        final ListView list = (ListView) chat.findViewById(R.id.message_chat_listview);
        assertTrue(waitFor(() -> list.findViewById(R.id.notify_item_content_text) != null));
        assertEquals("Hi Bob", ((TextView) list.findViewById(R.id.notify_item_content_text)).getText().toString());
        assertEquals("", ((EditText) chat.findViewById(R.id.send_box_input)).getText().toString());
        assertEquals(1, server.store.filter("chats", "message", "Hi Bob", "creatorId", "2001").size());
        assertEquals(1, server.store.filter("conversations", "senderId", "2001", "receiverId", "2002").size());

        MainActivity bob = loginToMain("bob");
        bob.findViewById(R.id.id_chanel_msg).performClick();
        final ListView letters = (ListView) bob.getCurrent().getView().findViewById(R.id.groupspace_topic_listview);
        // Pulling down refreshes the letters, and the service run brings in the notice marker of
        // the new letter.
        pullDown(letters);
        startedService(GSMessageService.class);
        assertTrue(waitFor(() -> letters.findViewById(R.id.notice) != null));
        // Header views take the first positions of a ListView, so the first letter sits at
        // getHeaderViewsCount(); performItemClick gets that row's view, position and id, as a real
        // tap would.
        int row = letters.getHeaderViewsCount();
        letters.performItemClick(letters.getAdapter().getView(row, null, letters), row, letters.getAdapter().getItemId(row));
        final ListView received = (ListView) next().findViewById(R.id.message_chat_listview);
        assertTrue(waitFor(() -> received.findViewById(R.id.notify_item_content_text) != null));
        assertEquals("Hi Bob", ((TextView) received.findViewById(R.id.notify_item_content_text)).getText().toString());
    }
}
