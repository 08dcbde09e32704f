/*
 * Lists either the topic messages or the system notices from the local message database, chosen by
 * the "type" extra, and marks that whole category read on open. Paging is local: page times limit
 * rows are queried, and a footer pull increases page and reloads after a delay. A header pull asks
 * GSMessageService to fetch new messages; the service's local broadcast reaches GSMessageReceiver,
 * which reloads from page 1 when messages of this screen's kind arrived and stops the refresh
 * indicator in either case. NoticeHandler also applies the results of accept-group and
 * accept-friend actions, updating the stored rows and requerying the cursor.
 */
package com.huawei.support.huaweiconnect.message.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.adapter.EmptyStateAdapter;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.bbs.ui.BBSTopicDetailActivity;
import com.huawei.support.huaweiconnect.bbs.ui.GroupSpaceTopicListActivity;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.component.listview.ListViewExt;
import com.huawei.support.huaweiconnect.common.component.listview.RefleshListener;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.GroupSpaceConstants;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.message.adapter.MessageCursorAdapter;
import com.huawei.support.huaweiconnect.message.entity.SystemMessage;
import com.huawei.support.huaweiconnect.message.entity.TopicMessage;
import com.huawei.support.huaweiconnect.message.util.MessageDB;
import com.huawei.support.huaweiconnect.service.ErrorCode;
import com.huawei.support.huaweiconnect.service.GSMessageService;
import com.huawei.support.huaweiconnect.service.GSMessageService.MessageType;

/**
 * 协助消息 / 系统通知列表
 */
public class TopicMsgActivity extends EditableActivity {
    /**
     * Kind of list shown; it is passed to the adapter as well.
     */
    static final int TOPIC = 1;
    static final int SYSTEM = 2;
    /**
     * Handler codes for a delayed reload and for stopping the refresh indicator.
     */
    private static final int INIT_DATA = 5;
    private static final int REFRESH_FINISH = 99;

    private int index = TOPIC;
    /**
     * limit is the number of rows per page and page counts pages, so page 3 shows up to 30 rows.
     */
    private int limit = 10;
    private int page = 1;

    private Context ctx;
    private ListViewExt listView;
    private MessageDB messageDb;
    private Cursor cursor;
    private GSMessageReceiver msgReceiver;

    private Handler handler = new NoticeHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notice);
        ctx = this;
        messageDb = new MessageDB(this);
        // Any other value, or no value, gives the topic list.
        if ("system".equals(getIntent().getStringExtra("type"))) {
            index = SYSTEM;
        }

        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftVisiable(View.VISIBLE);
        if (index == SYSTEM) {
            titleBar.setTitleText(getResources().getString(R.string.message_system_notice));
            // The whole category is marked read as soon as the screen opens, before the list is
            // drawn.
            messageDb.markAllMsgRead(GroupSpaceConstants.MessageCategory.SYSTEM);
        } else {
            titleBar.setTitleText(getResources().getStringArray(R.array.message_topic_nav)[1]);
            messageDb.markAllMsgRead(GroupSpaceConstants.MessageCategory.TOPIC);
        }

        listView = (ListViewExt) findViewById(R.id.message_notice_listview);
        listView.setRefleshListener(new RefleshListener() {
            @Override
            public void refleshHeader() {
                Intent in = new Intent(ctx, GSMessageService.class);
                // The service learns which kind to fetch from the broadcast key of the matching
                // message type.
                in.putExtra("MESSAGE_TYPE", index == SYSTEM ? MessageType.SYSMSG.broadKey : MessageType.TOPICMSG.broadKey);
                startService(in);
            }

            @Override
            public void refleshFooter() {
                page++;
                // The reload is deferred by 500 ms through the handler rather than run inside the
                // pull callback.
                handler.sendEmptyMessageDelayed(INIT_DATA, 500L);
            }
        });
        listView.setOnItemClickListener(new NoticeItemClickListener());

        msgReceiver = new GSMessageReceiver();
        // Registered before the first load and released in onDestroy; it receives only local
        // broadcasts.
        LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver, new IntentFilter("ACTION_SERVICE_MSG"));
        initCursorData();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }

    private void initCursorData() {
        // Each reload closes the previous cursor and installs a new adapter.
        if (cursor != null) {
            cursor.close();
        }
        cursor = index == SYSTEM ? messageDb.getSystemMessage(page * limit) : messageDb.getTopicMessage(page * limit);
        if (cursor != null && cursor.getCount() > 0) {
            listView.setAdapter(new MessageCursorAdapter(this, cursor, 2, index, handler));
            // stop receives the number of rows on the last page: 25 rows give 5, and 30 rows give
            // 10.
            listView.stop(cursor.getCount() % limit == 0 ? limit : cursor.getCount() % limit);
            listView.setCanFooterPull(true);
        } else {
            // With no rows an empty-state view is shown and footer pulls are turned off.
            listView.setAdapter(new EmptyStateAdapter(this, R.layout.message_empty_data, 0));
            listView.setCanFooterPull(false);
        }
    }

    private class NoticeItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks are ignored while the empty state is shown.
            if (cursor == null || cursor.getCount() == 0) {
                return;
            }
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            if (index == TOPIC) {
                // id is the cursor row id; the stored message is loaded again to read its topic.
                TopicMessage msg = (TopicMessage) messageDb.get(TopicMessage.class, id);
                if (msg == null) {
                    return;
                }
                TopicEntity topicData = new TopicEntity();
                // Topic ids are stored as strings and must parse as an int.
                topicData.setTopicId(Integer.parseInt(msg.getTopicId()));
                topicData.setTopicTitle(msg.getTopicTitle());
                bundle.putParcelable("topicData", topicData);
                intent.setClass(ctx, BBSTopicDetailActivity.class);
            } else {
                SystemMessage msg = (SystemMessage) messageDb.get(SystemMessage.class, id);
                // A notice that names a group opens that group's topic list; otherwise one with a
                // getAuctiontid value opens that topic; otherwise the click does nothing.
                if (msg != null && StringUtils2.isNoBlank(msg.getGroupId())) {
                    GroupSpace gs = new GroupSpace();
                    gs.setGroupSpaceId(msg.getGroupId());
                    gs.setGroupSpaceName(msg.getGroupName());
                    bundle.putParcelable("groupspace", gs);
                    intent.setClass(ctx, GroupSpaceTopicListActivity.class);
                } else if (msg != null && StringUtils2.isNoBlank(msg.getAuctiontid())) {
                    TopicEntity topicData = new TopicEntity();
                    topicData.setTopicId(Integer.parseInt(msg.getAuctiontid()));
                    topicData.setTopicTitle(msg.getAuctionname());
                    bundle.putParcelable("topicData", topicData);
                    intent.setClass(ctx, BBSTopicDetailActivity.class);
                } else {
                    return;
                }
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private class NoticeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INIT_DATA:
                    initCursorData();
                    break;
                case REFRESH_FINISH:
                    listView.stopRefresh();
                    break;
                // Both codes are handled the same way: the entity in the message data is marked
                // accepted in the database and the cursor is requeried.
                case 102: // 加群处理
                case 103:
                    SystemMessage group = (SystemMessage) msg.getData().getSerializable("entity");
                    if (group != null) {
                        // Only the in-memory copy gets the new type; the stored row changes
                        // through updateAcceptGroup.
                        group.setNotifyType("invite_group_by_you");
                        messageDb.updateAcceptGroup(group.getFromUserId(), group.getGroupId());
                        cursor.requery();
                    }
                    break;
                case 110: // 同意加好友
                    // The toast appears before the entity check, so it shows even when no entity
                    // came with the message.
                    CommonUtils.showMsg(ctx, getResources().getString(R.string.message_system_notice_add_friend_succeed));
                    SystemMessage friend = (SystemMessage) msg.getData().getSerializable("entity");
                    if (friend != null) {
                        friend.setNotifyType("agree_friend_by_you");
                        messageDb.updateAcceptUser(friend.getFromUserId());
                        cursor.requery();
                        // Other screens learn of the new friend through this local broadcast.
                        LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent("activity.add.friend.succeed"));
                    }
                    break;
                case 111: // 好友请求返回结果
                    // Only a result equal to the ERROR_6205 status marks the user accepted; any
                    // other result, or no result key, changes nothing.
                    if (msg.getData().containsKey("result")
                            && msg.getData().getInt("result") == ErrorCode.ERROR_6205.getStatus()) {
                        messageDb.updateAcceptUser(msg.getData().getString("fuid"));
                        cursor.requery();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    class GSMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("MESSAGE_TYPE");
            String mine = index == SYSTEM ? MessageType.SYSMSG.broadKey : MessageType.TOPICMSG.broadKey;
            // A broadcast of another type, or with a count of 0, only stops the refresh after 500
            // ms. New messages of this kind reset the list to page 1 and reload it, then stop the
            // refresh after 100 ms.
            if (mine.equals(type) && intent.getIntExtra("MESSAGE_COUNT", 0) > 0) {
                // Going back to page 1 shrinks the window to a single page before the reload.
                page = 1;
                initCursorData();
                handler.sendEmptyMessageDelayed(REFRESH_FINISH, 100);
            } else {
                handler.sendEmptyMessageDelayed(REFRESH_FINISH, 500);
            }
        }
    }
}
