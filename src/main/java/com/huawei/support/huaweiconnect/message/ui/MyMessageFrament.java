/*
 * Shows one of three lists of messages from the local MessageDB (personal, topic or system) in a
 * pull-to-refresh list, with a nav line that switches between the kinds. The index field picks the
 * kind and page times limit sets how many rows are queried, so loading more re-queries a larger
 * cursor rather than appending. A header pull starts GSMessageService for the current kind, and
 * the answer arrives as a local broadcast, which flags the nav item, reloads the list when it
 * matches and stops the refresh. Reloads are posted through the handler, which also takes result
 * codes such as accepted group or friend requests and updates the database before re-querying the
 * cursor.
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
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.adapter.EmptyStateAdapter;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.bbs.ui.BBSTopicDetailActivity;
import com.huawei.support.huaweiconnect.bbs.ui.GroupSpaceTopicListActivity;
import com.huawei.support.huaweiconnect.common.component.BbsCategoryNavLine;
import com.huawei.support.huaweiconnect.common.component.OnNavItemClickListener;
import com.huawei.support.huaweiconnect.common.component.listview.ListViewExt;
import com.huawei.support.huaweiconnect.common.component.listview.RefleshListener;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.message.adapter.MessageCursorAdapter;
import com.huawei.support.huaweiconnect.message.adapter.MessageListAdapter;
import com.huawei.support.huaweiconnect.message.entity.PersonalMessage;
import com.huawei.support.huaweiconnect.message.entity.SystemMessage;
import com.huawei.support.huaweiconnect.message.entity.TopicMessage;
import com.huawei.support.huaweiconnect.message.util.MessageDB;
import com.huawei.support.huaweiconnect.service.ErrorCode;
import com.huawei.support.huaweiconnect.service.GSMessageService;
import com.huawei.support.huaweiconnect.service.GSMessageService.MessageType;

/**
 * 
 * @ClassName MyMessageFrament
 * @Description 我的消息
 */
public class MyMessageFrament extends Fragment{
    /**
     * The receiver posts the literal 99, which equals this value, so both paths stop the
     * pull-to-refresh header.
     */
    public static final int REFRESH_FINISH = 99;
    /**
     * @Fields PERSONAL 个人消息
     */
    public static final int PERSONAL = 0;
    /**
     * @Fields TOPIC 主题消息
     */
    public static final int TOPIC = 1;
    /**
     * @Fields SYSTEM 系统消息
     */
    public static final int SYSTEM = 2;
    /**
     * @Fields INIT_DATA 初始化数据
     */
    protected static final int INIT_DATA = 5;
    
    // 定义一个当前显示数据类型index
    private int index = 0;
    // 定义一个每页查询的数据大小
    private int limit = 10;
    // 定义一个当前显示页数
    private int page = 1;
    
    private BbsCategoryNavLine navLine;
    
    private Context ctx;
    
    private ListViewExt listView;
    
    /**
     * Only set when the topic or system kind is shown; the personal kind binds a
     * MessageListAdapter that is not kept here.
     */
    private MessageCursorAdapter adapter;
    
    private GSMessageReceiver msgReceiver;
    
    /**
     * Created in onCreateView, so anything that queries the database must run after the view
     * exists.
     */
    private MessageDB messageDb;
    
    // 查询到的消息数据
    private Cursor cursor;
    
    /**
     * The receiver is registered here and unregistered in onDestroy, so it stays active across
     * view recreation while the fragment exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msgReceiver = new GSMessageReceiver();
        // 动态注册广播Receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_SERVICE_MSG");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(msgReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.activity_message_topic_list, container, false);
        ctx = getActivity();
        
        messageDb = new MessageDB(getActivity());
        
        // A "type" argument chooses the first kind shown; a value outside 0 to 2 falls back to
        // personal inside initCursorData.
        if(getArguments()!=null && getArguments().containsKey("type")){
            index = getArguments().getInt("type");
        }
        
        initUi(mainView);
        initCursorData();
        
        return mainView;
    }
    
    @Override
    public void onDestroyView() {
        // Closes the cursor held by the cursor adapter before the list view goes away.
        if(adapter != null && adapter.getCursor()!=null){
            adapter.getCursor().close();
        }
        
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(msgReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // Re-queries when the user comes back, so changes made by opened screens, such as a
        // personal message flagged as read, show up in the list.
        if (cursor != null) {
            cursor.requery();
        }

    }
    
    /**
     * The clicked nav view's id becomes the kind index, so nav item ids must be 0, 1 or 2, or the
     * default branch resets to personal; paging restarts at page one and the reload is posted 500
     * ms later.
     */
    public void itemClick(View view) {
        listView.resetFooterState();
        listView.hideFooter();
        index = view.getId();
        page = 1;
        handler.sendEmptyMessageDelayed(INIT_DATA, 500);
    }
    
    /**
     * Skips everything when the fragment is no longer attached, which matters because reloads
     * arrive as delayed handler messages.
     */
    private void initCursorData() {
        
        if(getActivity() != null){
            Cursor oldCursor = cursor;
            switch (index) {
                case PERSONAL:
                    // The query size grows with the page, e.g. page 3 with limit 10 asks for 30
                    // rows.
                    cursor = messageDb.getPersonalMessage(page
                            * limit);
                    break;
                case TOPIC:
                    cursor = messageDb
                            .getTopicMessage(page * limit);
                    break;
                case SYSTEM:
                    cursor = messageDb
                            .getSystemMessage(page * limit);
                    break;
                default:
                    index = 0;
                    cursor = messageDb.getPersonalMessage(page
                            * limit);
                    break;
             }
    
            if(cursor != null && cursor.getCount()>0){
                if (index == PERSONAL) {
                    listView.setAdapter(new MessageListAdapter(getActivity(), cursor, 2));
                } else {
                    adapter = new MessageCursorAdapter(getActivity(), cursor, 2, index, handler);
                    listView.setAdapter(adapter);
                }
                // Passes the size of the last page: 23 rows gives 23 % 10 = 3, while 30 rows gives
                // 0 and so passes the full 10.
                listView.stop(cursor.getCount() % limit == 0 ? limit : cursor.getCount() % limit);
                listView.setCanFooterPull(true);
                
                if(cursor.getCount() > 10){
                    listView.setSelection(cursor.getCount()-1); // 滚动到底部
                }
            }else{
                // With no rows, footer pulls are turned off so paging cannot advance on an empty
                // list.
                listView.setAdapter(new EmptyStateAdapter(getActivity(), R.layout.message_empty_data, 0));
                listView.setCanFooterPull(false);
            }
            // The previous cursor is closed only after the new adapter is installed, so the list
            // is never bound to a closed cursor; the identity check avoids closing the one just
            // returned.
            if (oldCursor != null && oldCursor != cursor) {
                oldCursor.close();
            }
        }
    }
    
    private void initUi(View mainView) {
        listView = (ListViewExt) mainView.findViewById(R.id.groupspace_topic_listview);
        listView.setRefleshListener(new RefleshListener() {
            @Override
            public void refleshHeader() {
                // Asks the service to fetch the current kind; when the service answers through the
                // broadcast, the receiver posts code 99 and the header stops.
                Intent in = new Intent(
                        getActivity(),
                        GSMessageService.class);
                if(index == PERSONAL){
                    in.putExtra("MESSAGE_TYPE", MessageType.PERSONAL.broadKey);
                }else if(index == TOPIC){
                    in.putExtra("MESSAGE_TYPE", MessageType.TOPICMSG.broadKey);
                }else if(index == SYSTEM){
                    in.putExtra("MESSAGE_TYPE", MessageType.SYSMSG.broadKey);
                }
                getActivity().startService(in);
            }

            @Override
            public void refleshFooter() {
                // Loading more means one more page in the limit, so the next query returns all
                // earlier rows plus the next ten.
                page++;
                handler.sendEmptyMessageDelayed(INIT_DATA, 500L);
            }
        });
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The row id passed in is used as the database key for the entity lookup in each
                // branch.
                if (cursor.getCount() != 0) {
                    if (index == TOPIC) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(),BBSTopicDetailActivity.class);
                        
                        Bundle bundle = new Bundle();
                        
                        TopicMessage msg = (TopicMessage) messageDb.get(TopicMessage.class, id);
                        if(msg!=null){
                            TopicEntity topicData = new TopicEntity();
                            // Integer.parseInt throws NumberFormatException if the stored topic id
                            // is not numeric.
                            topicData.setTopicId(Integer.parseInt(msg.getTopicId()));
                            topicData.setTopicTitle(msg.getTopicTitle());
                            bundle.putParcelable("topicData", topicData);
                            intent.putExtras(bundle);
                            getActivity().startActivity(intent);
                        }
                    } else if (index == PERSONAL) {
                        // The unread marker is hidden at once, and the flag "1" is then stored so
                        // it stays hidden after the next re-query.
                        view.findViewById(R.id.notice).setVisibility(View.GONE);
                        
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ChatMsgActivity.class);
                        
                        Bundle bundle = new Bundle();
                        PersonalMessage entity = (PersonalMessage)messageDb.get(PersonalMessage.class, id);
                        if(entity!=null){
                            entity.setFlags("1");
                            messageDb.changePersonalMessageFlags(entity);
                            bundle.putSerializable("data", entity);
                            intent.putExtras(bundle);
                            getActivity().startActivity(intent);
                        }
                    } else if (index == SYSTEM) {
                        SystemMessage msg = (SystemMessage) messageDb
                                .get(SystemMessage.class, id);
                        // A group id wins over an auction topic id; when both are blank, the click
                        // opens nothing.
                        if(msg != null && StringUtils2.isNoBlank(msg.getGroupId())){
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), GroupSpaceTopicListActivity.class);
                            
                            Bundle bundle = new Bundle();
                            GroupSpace gs = new GroupSpace();
                            gs.setGroupSpaceId(msg.getGroupId());
                            gs.setGroupSpaceName(msg.getGroupName());
                            bundle.putParcelable("groupspace", gs);
                            intent.putExtras(bundle);
                            getActivity().startActivity(intent);
                            
                        }else if(msg != null && StringUtils2.isNoBlank(msg.getAuctiontid())){
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), BBSTopicDetailActivity.class);
                            
                            Bundle bundle = new Bundle();
                            
                            TopicEntity topicData = new TopicEntity();
                            // Same numeric parse as the topic branch, applied to the auction id.
                            topicData.setTopicId(Integer.parseInt(msg.getAuctiontid()));
                            topicData.setTopicTitle(msg.getAuctionname());
                            bundle.putParcelable("topicData", topicData);
                            intent.putExtras(bundle);
                            getActivity().startActivity(intent);
                        }
                    }
                }
                
            }
        });
        navLine = (BbsCategoryNavLine)mainView.findViewById(R.id.component_nav_line);
        navLine.setOnNavItemClick(new OnNavItemClickListener() {
            @Override
            public void onNavItemClick(View view) {
                itemClick(view);
            }
        });
        navLine.setIndex(index);
    }
    
    /**
     * Created without a Looper, so it runs on the thread that constructs the fragment; all reloads
     * and database updates posted here run there one at a time.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case INIT_DATA:
                initCursorData();
                break;
            case REFRESH_FINISH:
                listView.stopRefresh();
                break;
            // Marks the group invite as accepted in the database, then re-queries the live cursor
            // so the adapter redraws.
            case 102: // 加群处理
                SystemMessage entity = (SystemMessage)msg.getData().getSerializable("entity");
                if(entity != null){
                    entity.setNotifyType("invite_group_by_you");
                    messageDb.updateAcceptGroup(entity.getFromUserId(), entity.getGroupId());
                    cursor.requery();
                }
                break;
            case 110: // 同意加好友
                // The success toast is shown before the entity is checked, so it appears even when
                // the Bundle has no entity.
                CommonUtils.showMsg(ctx, ctx.getResources().getString(R.string.message_system_notice_add_friend_succeed));
                SystemMessage entity1 = (SystemMessage)msg.getData().getSerializable("entity");
                if(entity1 != null){
                    entity1.setNotifyType("agree_friend_by_you");
                    messageDb.updateAcceptUser(entity1.getFromUserId());
                    cursor.requery();
                    
                    //发送加好友成功广播
                    Intent intent = new Intent();
                    // Tells other screens listening on this local action that a friend was added.
                    intent.setAction("activity.add.friend.succeed");
                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
                }
                break;
            // Handled exactly like code 102.
            case 103: // 加群处理
                SystemMessage entity2 = (SystemMessage)msg.getData().getSerializable("entity");
                if(entity2 != null){
                    entity2.setNotifyType("invite_group_by_you");
                    messageDb.updateAcceptGroup(entity2.getFromUserId(), entity2.getGroupId());
                    cursor.requery();
                }
                break;
            case 111: // 好友请求返回结果
                // Only error 6205 marks the user as accepted; any other result, or a Bundle with
                // no result, leaves the data unchanged.
                if(msg.getData().containsKey("result")){
                    int error = msg.getData().getInt("result");
                    // 仅在返回错误码6205时更新本地状态
                    if(error == ErrorCode.ERROR_6205.getStatus()){
                        String fuid = msg.getData().getString("fuid");
                        messageDb.updateAcceptUser(fuid);
                        cursor.requery();
                    }
                }
                break;
            default:
                break;
            }
        };
    };

    /**
     * Reloads only once the view exists (navLine is set); before that only the index is stored,
     * and onCreateView replaces it if the arguments hold a "type".
     */
    public void changeType(int msgType) {
        index = msgType;
        if(navLine != null){
            navLine.setIndex(index);
            initCursorData();
        }
    }
    
    /**
     * 
     * @ClassName GSMessageReceiver
     * @Description 接受广播类
     */
    class GSMessageReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action registered in onCreate reaches here.
            if(intent.getAction().equals("ACTION_SERVICE_MSG")){
                String type = intent.getStringExtra("MESSAGE_TYPE");
                int count = intent.getIntExtra("MESSAGE_COUNT", 0);
                // A positive count flags the matching nav item (0 personal, 1 topic, 2 system, the
                // same values as the constants) and reloads the first page only when that kind is
                // on screen; the refresh header stops after 100 ms, or after 500 ms when nothing
                // new arrived.
                if(count > 0){
                    if(type.equals(MessageType.TOPICMSG.broadKey)){
                        navLine.setNew(1, true);
                        if(index==1){
                            page = 1;
                            initCursorData();
                        }
                    }else if(type.equals(MessageType.PERSONAL.broadKey)){
                        navLine.setNew(0, true);
                        if(index==0){
                            page = 1;
                            initCursorData();
                        }
                    }else if(type.equals(MessageType.SYSMSG.broadKey)){
                        navLine.setNew(2, true);
                        if(index==2){
                            page = 1;
                            initCursorData();
                        }
                    }
                    handler.sendEmptyMessageDelayed(99, 100);
                }else{
                    handler.sendEmptyMessageDelayed(99, 500);
                }
            }
        }
        
    }
}
