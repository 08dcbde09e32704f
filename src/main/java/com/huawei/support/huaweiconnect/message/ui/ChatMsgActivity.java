/*
 * Shows one private-letter conversation from the local message database and keeps it in step with
 * the server. onCreate resolves the two participants and the conversation id (plid), shows up to
 * count stored messages, then fetches messages newer than the last local one; a header pull widens
 * the window by a page and fetches older ones. Server results arrive in ChatHandler, are saved
 * under plid, and the cursor is rebuilt. A send posts to the server and stores the returned
 * message, and the delete button toggles a multi-select mode whose picks are held in selected.
 */
package com.huawei.support.huaweiconnect.message.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.ChatListView;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.component.listview.RefleshListener;
import com.huawei.support.huaweiconnect.common.component.sendbox.MessageSender;
import com.huawei.support.huaweiconnect.common.component.sendbox.SendMsgBox;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.ServiceCallTask;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;
import com.huawei.support.huaweiconnect.common.http.HttpRequests;
import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.message.adapter.ChatMsgAdapter;
import com.huawei.support.huaweiconnect.message.entity.ChatMessage;
import com.huawei.support.huaweiconnect.message.entity.PersonalMessage;
import com.huawei.support.huaweiconnect.message.util.MessageDB;
import com.huawei.support.huaweiconnect.service.ErrorCode;
import com.huawei.support.huaweiconnect.service.GsServiceClient;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 私信聊天界面（不使用融云时）
 */
public class ChatMsgActivity extends EditableActivity implements MessageSender {
    /**
     * Number of messages per server request and per step of the local display window.
     */
    private static final int PAGE_SIZE = 20;

    private LogUtil logUtil = LogUtil.getIns(ChatMsgActivity.class);
    Context context;
    /**
     * Conversation id. It is 0 until known, and while it is 0 no server fetch is made.
     */
    int plid;
    ContactMember me;
    ContactMember other;
    private MessageDB messageDb;
    private Cursor cursor;
    private ChatMsgAdapter adapter;
    private ChatListView listView;
    private SendMsgBox sendMsgBox;
    /**
     * Number of local rows the cursor shows. Each header pull adds PAGE_SIZE (20, 40, 60, ...) and
     * it is never reduced.
     */
    private int count = PAGE_SIZE;
    private boolean delMore = false;
    /**
     * Ids of the messages ticked for deletion, kept as strings of the adapter item id and shared
     * with the adapter through setSelected.
     */
    private List<String> selected = new ArrayList<String>();
    /**
     * A single thread, so server fetches run one at a time in the order they were requested.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Created on the main thread, so fetch results are handled there.
     */
    private Handler handler = new ChatHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_chat);
        context = this;
        // Must run before the title bar reads other and before initCursorData uses plid and
        // messageDb.
        setData();

        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftVisiable(View.VISIBLE);
        titleBar.setTitleText(StringUtils2.isNoBlank(other.getNickname()) ? other.getNickname() : other.getUserName());
        titleBar.setRightTextBut(0, R.string.groupspace_common_delete, View.VISIBLE);
        titleBar.setRightClickListener(new DeleteClickListener());

        sendMsgBox = (SendMsgBox) findViewById(R.id.message_chat_sendbox);
        sendMsgBox.setOnSendMsgBoxListener(this);
        listView = (ChatListView) findViewById(R.id.message_chat_listview);
        listView.setRefleshListener(new RefleshListener() {
            @Override
            public void refleshHeader() {
                // The local window grows first; the new rows appear when the server reply triggers
                // initCursorData.
                count += PAGE_SIZE;
                String endTime = "";
                // The createTime of the cursor's last row becomes endTime for the older-message
                // request; with no rows it is empty.
                if (cursor != null && cursor.moveToLast()) {
                    endTime = cursor.getString(cursor.getColumnIndex("createTime"));
                }
                loadFromServer(null, endTime);
            }

            @Override
            public void refleshFooter() {
            }
        });
        listView.setOnItemClickListener(new SelectItemClickListener());

        initCursorData();
        // Starts from the newest stored message so that only newer ones are requested; with none
        // stored, startTime is null.
        ChatMessage last = messageDb.getLastLocalMsg(plid);
        loadFromServer(last != null ? last.getCreateTime() : null, "");
    }

    @Override
    protected void onDestroy() {
        executorService.shutdown();
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }

    private void setData() {
        messageDb = new MessageDB(this);
        int myUid = GroupSpaceApplication.getCurrentUid();
        try {
            me = GroupSpaceApplication.getInstanse().getAppMjetDbManager(this).findById(ContactMember.class, myUid);
        } catch (DbException e) {
            logUtil.e("private void setData: DbException ");
        }
        // A failed or empty lookup of the user's own profile falls back to a member that holds
        // only the uid.
        if (me == null) {
            me = new ContactMember();
            me.setUid(myUid + "");
        }
        other = new ContactMember();
        // There are two ways in: a conversation object under "data", or separate uid, userName,
        // nickName and userNameUrl extras.
        PersonalMessage conversation = (PersonalMessage) getIntent().getSerializableExtra("data");
        if (conversation == null) {
            other.setUid(getIntent().getStringExtra("uid"));
            other.setUserName(getIntent().getStringExtra("userName"));
            other.setNickname(getIntent().getStringExtra("nickName"));
            other.setUserImageUrl(getIntent().getStringExtra("userNameUrl"));
            // The uid extra must be numeric. The last stored message with that user, if any,
            // supplies plid; otherwise plid stays 0 until the first send.
            conversation = messageDb.getLastMsgByUser(myUid, Integer.parseInt(other.getUid()));
        } else if (conversation.getSenderId() == myUid) {
            other.setUid(conversation.getReceiverId() + "");
            other.setUserName(conversation.getReceiver());
            other.setNickname(conversation.getReceiverNickname());
            other.setUserImageUrl(conversation.getReceiverImageUrl());
        } else {
            other.setUid(conversation.getSenderId() + "");
            other.setUserName(conversation.getSender());
            other.setNickname(conversation.getSenderNickname());
            other.setUserImageUrl(conversation.getSenderImageUrl());
        }
        if (conversation != null) {
            plid = conversation.getPlid();
        }
    }

    private void initCursorData() {
        // Queries up to count rows for plid on each call. The first call creates the adapter, and
        // later calls swap in the new cursor.
        cursor = messageDb.getDataFromLocal(plid, count);
        if (adapter == null) {
            adapter = new ChatMsgAdapter(this, cursor, 2, me, other, delMore);
            listView.setAdapter(adapter);
        } else {
            adapter.changeCursor(cursor);
        }
        listView.scrollToBottom();
    }

    private void loadFromServer(String startTime, String endTime) {
        // Without a plid there is nothing to fetch, so the refresh indicator is stopped at once.
        if (plid > 0) {
            executorService.execute(new ServiceCallTask(GsServiceClient.KEY_GET_CHAT_MSG, this, handler, null, plid,
                    startTime, endTime, 0, PAGE_SIZE));
        } else {
            listView.stopRefresh();
        }
    }

    /**
     * 输入框焦点变化时退出多选删除
     */
    public void reset() {
        // Returns early while no adapter exists yet.
        if (adapter == null) {
            return;
        }
        if (delMore) {
            delMore = false;
            selected.clear();
            adapter.setDelMore(false);
            adapter.notifyDataSetChanged();
        }
        listView.scrollToBottom();
    }

    @Override
    public boolean send(String htmlText) {
        Map<String, Object> params = new HashMap<String, Object>();
        // plid may be 0 for a new conversation; SendCallback then takes it from the server's
        // reply.
        params.put("touid", other.getUid());
        params.put("plid", plid);
        params.put("message", htmlText);
        HttpRequests.post(GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag=sendpm", params,
                new SendCallback());
        // Returns false straight away. Clearing the input and showing the message happen in
        // SendCallback once the server answers.
        return false;
    }

    private class SendCallback implements ResponseCallback<JSONObject> {
        @Override
        public void onSuccess(JSONObject result) {
            sendMsgBox.setInputTxt("");
            JSONObject data = result.optJSONObject("data");
            // When the reply does not contain the sent message, the conversation is fetched from
            // the server again with no start time.
            if (data == null) {
                loadFromServer(null, "");
                return;
            }
            ChatMessage sent = JsonUtils.ObjectParser(data, ChatMessage.class);
            // The first message of a new conversation adopts the plid assigned by the server, so
            // later fetches and saves use it.
            if (plid == 0) {
                plid = sent.getPlid();
            }
            List<ChatMessage> list = new ArrayList<ChatMessage>();
            list.add(sent);
            messageDb.saveChatMsg(plid, list);
            initCursorData();
        }

        @Override
        public void onFail(int code, String msg) {
            ErrorCode.toastMsg(context, code);
            logUtil.e("send message code:" + code + ";msg:" + msg);
        }
    }

    private class DeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The first click only enters selection mode; the next click deletes the ticked
            // messages.
            if (!delMore) {
                delMore = true;
                adapter.setSelected(selected);
                adapter.setDelMore(true);
                adapter.notifyDataSetChanged();
                return;
            }
            // A second click with nothing ticked shows a toast and stays in selection mode.
            if (selected.isEmpty()) {
                ErrorCode.toastMsg(context, ErrorCode.MESSAGE_DEL_SELECTED);
                return;
            }
            List<ChatMessage> list = new ArrayList<ChatMessage>();
            for (String pmid : selected) {
                // Each id is parsed back to a long to load its row, and rows that no longer exist
                // are skipped.
                ChatMessage msg = (ChatMessage) messageDb.get(ChatMessage.class, Long.parseLong(pmid));
                if (msg != null) {
                    list.add(msg);
                }
            }
            messageDb.deleteMoreLocalMsg(list);
            // reset leaves selection mode and clears the picks before the list is rebuilt.
            reset();
            initCursorData();
        }
    }

    private class SelectItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Outside selection mode, item clicks do nothing.
            if (!delMore) {
                return;
            }
            // Taps toggle, so a second tap on the same item unticks it.
            String pmid = id + "";
            if (selected.contains(pmid)) {
                selected.remove(pmid);
            } else {
                selected.add(pmid);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private class ChatHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On success the list in the "data" string is stored under plid, then the view
                // reloads from the database, so the screen only ever shows stored rows.
                case 1011:
                    List<ChatMessage> list = JsonUtils.getListFromStr(msg.getData().getString("data"), ChatMessage.class);
                    messageDb.saveChatMsg(plid, list);
                    listView.stopRefresh();
                    initCursorData();
                    break;
                case 102:
                    // On failure the spinner stops and the message for the returned code is shown.
                    listView.stopRefresh();
                    ErrorCode.toastMsg(context, msg.getData().getInt("code"));
                    break;
                default:
                    break;
            }
        }
    }
}
