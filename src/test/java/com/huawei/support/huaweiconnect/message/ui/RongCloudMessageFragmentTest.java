/*
 * Tests the message tab and its screens end to end against the local test server and RongCloud,
 * using Robolectric. Each test turns RongCloud on, logs in to the main screen, opens the message
 * tab and then drives views by clicking them or calling their listeners. Results are checked
 * through text views, list child counts, the clipboard, dialog state and RongCloud's conversation
 * list. Several checks poll with waitFor because list rows and messages arrive asynchronously.
 */
package com.huawei.support.huaweiconnect.message.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.main.MainActivity;
import com.huawei.support.huaweiconnect.message.entity.SystemMessage;
import com.huawei.support.huaweiconnect.message.util.DeAgreedFriendRequestMessage;
import com.huawei.support.huaweiconnect.message.util.MessageDB;
import com.huawei.support.huaweiconnect.service.GSMessageService;

import io.rong.imkit.ConversationActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class RongCloudMessageFragmentTest extends AppTestSupport {

    /**
     * Calls the list's long-click listener directly, passing the position as both position and id,
     * and returns the decor view of the newest dialog, where the menu is expected to appear;
     * getChildAt counts only visible rows, so position must be one of them.
     */
    private static View longPress(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void noticesConversationsAndLongPressMenus() throws Exception {
        // Gives stored notice 8001 a creation time of now before logging in.
        server.store.find("notices", "id", 8001).put("createTime", Store.now());
        rongCloudOn();
        MainActivity main = loginToMain();
        main.findViewById(R.id.id_chanel_msg).performClick();
        View tab = main.getCurrent().getView();
        assertTrue(main.getCurrent() instanceof RongCloudMessageFragment);
        // No system message is stored yet, so the tab shows the "none" placeholder.
        assertEquals(main.getString(R.string.message_none), ((TextView) tab.findViewById(R.id.system_last_message)).getText());

        tab.findViewById(R.id.rl_topic).performClick();
        Activity topics = next();
        // The topic screen's title must equal the second entry (index 1) of message_topic_nav.
        assertEquals(main.getResources().getStringArray(R.array.message_topic_nav)[1],
                ((TextView) topics.findViewById(R.id.titleText)).getText().toString());
        tab.findViewById(R.id.rl_system).performClick();
        Activity notices = next();
        assertTrue(notices instanceof TopicMsgActivity);
        ListView noticeList = (ListView) notices.findViewById(R.id.message_notice_listview);
        // Pulling the notice list down must start GSMessageService, and the test then waits for
        // the first row's sender text to appear.
        pullDown(noticeList);
        startedService(GSMessageService.class);
        assertTrue(waitFor(() -> noticeList.findViewById(R.id.content1) != null));
        assertEquals("carol", ((TextView) noticeList.findViewById(R.id.content1)).getText().toString());

        // private chat from a friend's page opens RongCloud's conversation screen
        Activity chat = chatWithFirstFriend(main);
        assertTrue(chat instanceof ConversationActivity);
        // Expected layout: the content's first child holds the message list at index 0 and the
        // input bar at index 1, which holds the text field at 0 and the send button at 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup bar = (ViewGroup) root.getChildAt(1);
        ((EditText) bar.getChildAt(0)).setText("Hi Bob");
        bar.getChildAt(1).performClick();
        ListView messages = (ListView) root.getChildAt(0);
        assertTrue(waitFor(() -> messages.getChildCount() == 1));
        View menu = longPress(messages, 0);
        menu.findViewById(R.id.tv_copy).performClick();
        // For a text message, Copy must put the exact sent text on the clipboard.
        assertEquals("Hi Bob", ((ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        main.findViewById(R.id.id_chanel_msg).performClick();
        // The list of conversations is the first child of the conversationlist container.
        ListView conversations = (ListView) ((ViewGroup) tab.findViewById(R.id.conversationlist)).getChildAt(0);
        assertTrue(waitFor(() -> conversations.getChildCount() == 1));
        assertEquals("Bob", ((TextView) ((ViewGroup) conversations.getChildAt(0)).getChildAt(0)).getText().toString());
        menu = longPress(conversations, 0);
        assertEquals("Bob", ((TextView) menu.findViewById(R.id.tv_title)).getText().toString());
        // In the conversation menu, the tv_copy item pins the conversation, so afterwards
        // RongCloud reports the first conversation as top and the same item reads "cancel top".
        menu.findViewById(R.id.tv_copy).performClick();
        assertTrue(RongIMClient.getInstance().getConversationList().get(0).isTop());
        menu = longPress(conversations, 0);
        assertEquals(main.getString(R.string.conversation_set_top_cancel), ((TextView) menu.findViewById(R.id.tv_copy)).getText());
        // Deleting must empty the list, which is polled until it has no rows.
        menu.findViewById(R.id.tv_delete).performClick();
        assertTrue(waitFor(() -> conversations.getChildCount() == 0));
    }

    @Test
    public void deleteNoticeWhoseReasonHasAnSShowsWhole() throws Exception {
        rongCloudOn();
        MainActivity main = loginToMain();
        SystemMessage notice = new SystemMessage();
        notice.setNotifyType("moderate_DEL");
        notice.setTopicTitle("Welcome");
        notice.setFromUser("carol");
        notice.setReason("spam");
        // Stores the notice directly in the local database, so the tab builds its last-message
        // text from the moderate_DEL type, title, sender and reason.
        new MessageDB(main).saveOrUpdataSysMessageEntity(notice);
        main.findViewById(R.id.id_chanel_msg).performClick();
        assertEquals("Your topic Welcome was deleted by carol. Reason: spam",
                ((TextView) main.getCurrent().getView().findViewById(R.id.system_last_message)).getText().toString());
    }

    @Test
    public void pushedMessageOfTheAppsOwnTypeIsListed() throws Exception {
        rongCloudOn();
        MainActivity main = loginToMain();
        main.findViewById(R.id.id_chanel_msg).performClick();
        View tab = main.getCurrent().getView();
        // Delivers a message of the app's own "RC:AgreeReq" type from user 2002; it must still
        // produce one conversation row.
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "2002", "2002", "RC:AgreeReq",
                new DeAgreedFriendRequestMessage("2003", "ok").encode());
        ListView conversations = (ListView) ((ViewGroup) tab.findViewById(R.id.conversationlist)).getChildAt(0);
        assertTrue(waitFor(() -> conversations.getChildCount() == 1));
    }

    @Test
    public void copyOnANonTextMessageJustClosesTheMenu() throws Exception {
        rongCloudOn();
        MainActivity main = loginToMain();
        // Receiving this message before the chat opens makes the only row a non-text message.
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "2002", "2002", "RC:AgreeReq",
                new DeAgreedFriendRequestMessage("2001", "ok").encode());
        Activity chat = chatWithFirstFriend(main);
        ListView messages = (ListView) ((ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertTrue(waitFor(() -> messages.getChildCount() == 1));
        View menu = longPress(messages, 0);
        menu.findViewById(R.id.tv_copy).performClick();
        // Copy on it must close the menu dialog; the clipboard is not checked.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
