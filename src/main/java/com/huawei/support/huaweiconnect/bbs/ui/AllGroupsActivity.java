/*
 * Shows one searchable, paged list that switches between group spaces, topics and members
 * according to currentType. onCreate builds the UI, registers two local broadcast receivers and
 * queues the first request on a single-thread executor; onDestroy unregisters both receivers. Each
 * request passes this.handler to ServiceCallTask. The three set…List methods each read a JSON
 * string stored under "data" in a Message bundle. When page is 0 they reset and reattach one
 * adapter; otherwise they append to it. getInterfaceKey turns the current mode into the service
 * key sent with every request.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.adapter.GroupSpaceAdapter;
import com.huawei.support.huaweiconnect.bbs.adapter.TopicAdapter;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.common.component.MenuAdapter;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.component.listview.ListViewExt;
import com.huawei.support.huaweiconnect.common.component.sortlistview.ClearEditText;
import com.huawei.support.huaweiconnect.common.component.viewutils.LoadingEmptyHelper;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.ServiceCallTask;
import com.huawei.support.huaweiconnect.contact.adapter.SearchContactAdapter;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.mysetting.ui.ShowTopicListActivity;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AllGroupsActivity extends EditableActivity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_groups);
        context = this;
        // A single-thread executor runs the service calls one at a time, in the order they were
        // submitted.
        executorService = Executors.newSingleThreadExecutor();
        // initUi must run before the request below, because editText is only assigned inside
        // initUi and the request reads its text.
        initUi();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        receiver = new GroupSpaceInviteReceiver();
        IntentFilter intentFilter = new IntentFilter("activity_groupspace_invite_member");
        localBroadcastManager.registerReceiver(receiver, intentFilter);
        // First load starts at offset 0 with pageSize (10) items. The key comes from currentType,
        // which starts as SEARCH_GROUP, so this asks for "getAllGs".
        executorService.execute(new ServiceCallTask(this.getInterfaceKey(), this, this.handler, null, editText.getText().toString(), 0, pageSize));
        
        //加入或退出俱乐部时更新列表
        joinOrOutGroupSpaceReceiver = new JoinOrOutReceiver();
		// The receiver below reloads only while the group mode is active.
		IntentFilter intentFilter2 = new IntentFilter("activity.join.or.out.groupspace");
		LocalBroadcastManager.getInstance(context).registerReceiver(joinOrOutGroupSpaceReceiver,intentFilter2);
    }

	/**
	 * Search modes; getInterfaceKey maps each one to a service key.
	 */
	public static final int SEARCH_GROUP=1;
	public static final int SEARCH_TOPIC=2;
	public static final int SEARCH_MEMBER=3;
	/**
	 * Selects the service key and which adapter the results go to.
	 */
	int currentType = SEARCH_GROUP;
	PopupWindow popWindow;
	TextView filterType;
	ClearEditText editText;
	private List<GroupSpace> groupList = new ArrayList<GroupSpace>();
	private List<TopicEntity> topicList = new ArrayList<TopicEntity>();
	private List<ContactMember> memberList = new ArrayList<ContactMember>();
	ListViewExt dataListView = null;
	GroupSpaceAdapter groupAdapter = null;
	TopicAdapter topicAdapter = null;
	SearchContactAdapter memberAdapter = null;
	Context context = null;
	private GroupSpaceInviteReceiver receiver;
	private LocalBroadcastManager localBroadcastManager;
	ExecutorService executorService;
	/**
	 * Read by the set…List methods: 0 clears the adapter and sets it on the list again, and any
	 * other value appends the results.
	 */
	int page = 0;
	/**
	 * Used both as the request count and as the list's page size, so the two stay equal.
	 */
	int pageSize = 10;
	/**
	 * 空白等待视图帮助类
	 */
	LoadingEmptyHelper loadViewUtil;

	
	/**
	 * Shared by every ServiceCallTask and by editText, so results and edit events arrive on the
	 * same handler.
	 */
	Handler handler = new AllGroupsHandler(this);

	 
	 final void showInput()
	 {
		 InputMethodManager imm = (InputMethodManager)this
				 .getSystemService(Context.INPUT_METHOD_SERVICE);
		 if (null != imm) {
			 imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED); 
		 }
	 }
	 
	 final void setGroupSpaceList(Message msg)
	 {
		 // The group list is parsed straight from the "data" string. A null or empty result shows
		 // the end-of-list or empty state.
		 List<GroupSpace> groupspaces = JsonUtils.getListFromStr(msg.getData().getString("data"), GroupSpace.class);	
		 if(page==0){
			groupAdapter.clear();
			dataListView.setAdapter(groupAdapter);
		 }			
		 if(groupspaces!=null&&!groupspaces.isEmpty()){
	         groupAdapter.appendList(groupspaces);
		 }else{
			 loadViewUtil.setEndLoadingEmpty();
		 }
		 groupAdapter.setKey(editText.getText().toString().trim());
		 // Passes the number of items received on this page, or 0 when parsing returned null.
		 dataListView.stop(groupspaces!=null?groupspaces.size():0);	
	 } 
	 
	 final void setTopicEntityList(Message msg)
	 {
		 // Topic replies are nested: the "data" string is an object whose own "data" field holds
		 // the list. The + "" turns that value into a string before listFormat parses it.
		 String data2=JsonUtils.fromObj(msg.getData().getString("data"))
				 .getValue("data") + "";
		 List<TopicEntity> topics = JsonUtils.listFormat(data2, TopicEntity.class);	
		 if(page==0){
			 topicAdapter.clear();
			 dataListView.setAdapter(topicAdapter);
		 }			
		 if(topics!=null&&!topics.isEmpty()){
			 topicAdapter.appendList(topics);
		 }else{
			 loadViewUtil.setEndLoadingEmpty();
		 }
		 topicAdapter.setKey(editText.getText().toString().trim());
		 dataListView.stop(topics!=null?topics.size():0);	
	 } 
	 
	 final void setContactMemberList(Message msg)
	 {
		 // The member list and the isPrivilege flag are both read from the same "data" string.
		 List<ContactMember> members = JsonUtils.getListFromStr(msg.getData().getString("data"), ContactMember.class);	
		 
		 // If isPrivilege does not render as an integer, parseInt throws NumberFormatException
		 // before the list is shown.
		 int isPrivilege = Integer.parseInt(JsonUtils.fromObj(msg.getData().getString("data")).getValue("isPrivilege")+"");
		 
		 // The privilege is set before the page-0 reset, so it applies both to a fresh list and to
		 // appended pages.
		 memberAdapter.setPrivilege(isPrivilege);

		 if(page==0){
			 memberAdapter.clear();
			 dataListView.setAdapter(memberAdapter);
		 }
		 if(members!=null&&!members.isEmpty()){
			 memberAdapter.appendList(members);
		 }else{
			 loadViewUtil.setEndLoadingEmpty();
		 }
		 memberAdapter.setKey(editText.getText().toString().trim());
		 dataListView.stop(members!=null?members.size():0);	
	 } 

	 private void initUi(){
		// Popup menu with three entries in order: group, topic, member search.
		popWindow = CommonUtils.getCommons(this)
		.initMenuWindow(new MenuAdapter(this,Arrays.asList(new String[]{context.getResources().getString(R.string.all_group_search_group)
			,context.getResources().getString(R.string.all_group_search_topic)
			,context.getResources().getString(R.string.all_group_search_member)}), R.style.text16white), new MenuItemClickListener(this));
		filterType = (TextView)findViewById(R.id.filter_type);
		filterType.setOnClickListener(new FilterTypeClickListener(this));
		dataListView = (ListViewExt)findViewById(R.id.bbs_all_group_list);
		dataListView.setPageSize(pageSize);
		dataListView.setSelector(this.getResources().getDrawable(R.drawable.icon_list_item_bg));
		// Pull-down from the header is turned off, so new pages load only through the refresh
		// listener.
		dataListView.setCanHeaderPull(false);
		// Adds a 1-pixel-high coloured header row that acts as a divider above the first item.
		TextView view = new TextView(this);
		view.setBackgroundColor(getResources().getColor(R.color.contract_info_line_color));
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
		view.setLayoutParams(param);
		dataListView.addHeaderView(view);
		dataListView.setRefleshListener(new AllGroupsRefreshListener(this));
		// All three adapters are built once over their own lists; switching modes only changes
		// which one is attached.
		groupAdapter = new GroupSpaceAdapter(groupList,context);
		topicAdapter = new TopicAdapter(context, topicList);
		memberAdapter = new SearchContactAdapter(context, memberList);
		dataListView.setAdapter(groupAdapter);
		dataListView.setOnItemClickListener(new ItemClickListener(this));
		editText = (ClearEditText)findViewById(R.id.filter_edit);
		editText.setHandler(handler);
		editText.setOnEditorActionListener(new EditorActionListener(this));

		loadViewUtil = new LoadingEmptyHelper(this, dataListView);

		}
	 
		/**
		 * Maps view ids 0, 1 and 2 to myForumType 3, 2 and 1 for ShowTopicListActivity. Id 3 opens
		 * MyGroupSpaceActivity with no bundle, and any other id does nothing.
		 */
		public void clickMenu(View v){
			Bundle bundle = new Bundle();
			switch (v.getId()) {
			case (int)0:
				bundle.putInt("myForumType", 3);
				CommonUtils.changeActivity(context, ShowTopicListActivity.class,bundle);
				break;
			case (int)1:
				bundle.putInt("myForumType", 2);
				CommonUtils.changeActivity(context, ShowTopicListActivity.class,bundle);
				break;
			case (int)2:
				bundle.putInt("myForumType", 1);
				CommonUtils.changeActivity(context, ShowTopicListActivity.class,bundle);
				break;
			case (int)3:
				CommonUtils.changeActivity(context, MyGroupSpaceActivity.class);
				break;
			}
		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each receiver registered in onCreate is removed here, one for one.
		localBroadcastManager.unregisterReceiver(receiver);
		LocalBroadcastManager.getInstance(context).unregisterReceiver(joinOrOutGroupSpaceReceiver);
	}
	private JoinOrOutReceiver joinOrOutGroupSpaceReceiver;

	/**
	 * SEARCH_GROUP maps to "getAllGs" and SEARCH_TOPIC to "getSearchTopic". Every other value,
	 * including SEARCH_MEMBER, falls through to "getSearchFriendList".
	 */
	public String getInterfaceKey(){
		if (currentType==SEARCH_GROUP) {
			return "getAllGs";
		}else if(currentType==SEARCH_TOPIC){
			return "getSearchTopic";
		}
		return "getSearchFriendList";

	}

	private class JoinOrOutReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("activity.join.or.out.groupspace".equals(action)
					&& currentType==SEARCH_GROUP){
				// Re-requests offset 0 with the current search text whenever a join or leave
				// broadcast arrives in group mode.
				executorService.execute(new ServiceCallTask(getInterfaceKey(), AllGroupsActivity.this, handler, null, editText.getText().toString(), 0, pageSize));
			}
		}

	}
	private class GroupSpaceInviteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only in group mode does an invite broadcast update one entry in place through the
			// adapter, without a reload.
			if(currentType==SEARCH_GROUP && "activity_groupspace_invite_member".equals(action)){
				// Both extras must be present; otherwise the broadcast is ignored, so the 0
				// default for "number" is never used on a bare intent.
				if(intent.hasExtra("number")&&intent.hasExtra("groupSpaceId"))
				{
					int accept = intent.getIntExtra("number", 0);
					String groupSpaceId = intent.getStringExtra("groupSpaceId");
					groupAdapter.updateList(groupSpaceId, accept);
				}
			}

		}
	}
}
