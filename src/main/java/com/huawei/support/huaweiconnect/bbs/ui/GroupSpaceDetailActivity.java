/*
 * Shows the detail page of one group space: name, HTML description, logo, owner, managers and post
 * checkers, topic and member counts, a subscription checkbox and a join or quit button. onCreate
 * reads a GroupSpace and two review counts from the intent extras, binds views and listeners,
 * registers two local broadcast receivers that onDestroy removes, and asks GroupSpaceController
 * for the details, giving it the handler field for the reply. initGroupSpaceInfo then fills the
 * views, parses the admin JSON through getOwnerInfo and decides canInviteMem, which setUI and the
 * invite listener read. operateCount comes back from a child result and is returned to the caller
 * by setFinish when back is pressed.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.request.GroupSpaceController;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.bbs.links.GroupAdminParser;
import com.huawei.support.huaweiconnect.bbs.links.GroupAdminParser.GroupAdminInfo;
import com.huawei.support.huaweiconnect.bbs.links.GroupJoinHelper;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.image.CustomizedImageGetter;
import com.huawei.support.huaweiconnect.contact.ui.ContactPersonInfoActivity;
import com.huawei.support.huaweiconnect.main.ActivityNavigator;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * State is kept in fields shared by initGroupSpaceInfo, setUI and the listeners; views are bound
 * only in findViews, so any method that touches them needs onCreate to have run first.
 */
public class GroupSpaceDetailActivity extends EditableActivity {

	private CheckBox cb_subscription;// 订阅
	/**
	 * 刷新视图
	 */
	LinearLayout refeshingView = null;
	/**
	 * 标题栏
	 */
	private CommonTitleBar titleBar = null;
	/**
	 * 是否可以进行邀请用户操作
	 */
	private boolean canInviteMem = true;

	private LogUtil logUtil = LogUtil.getIns(GroupSpaceDetailActivity.class);
	/**
	 * Set to this activity in onCreate before findViews; setPopWindow, setUI and the invite
	 * listener use it to start activities and show messages.
	 */
	Context context;
	/**
	 * 小组空详情控制器
	 */
	GroupSpaceController controller;
	/**
	 * 数据
	 */
	GroupSpace data = new GroupSpace();
	/**
	 * 小组空间ID
	 */
	String currentGroupSpaceId;
	/**
	 * 小组空间名称
	 */
	private String currentGroupSpaceName;

	/**
	 * Admin display text filled by getOwnerInfo; owner is also split on ';' by setIsOwer and
	 * searched for the current user when canInviteMem is decided.
	 */
	private StringBuffer owner = new StringBuffer();
	private StringBuffer docChecker = new StringBuffer();
	private StringBuffer manager = new StringBuffer();
	/**
	 * Stored as view tags on the matching admin TextViews; they stay empty until getOwnerInfo
	 * parses successfully.
	 */
	private String ownerTag = "";
	private String docCheckerTag = "";
	private String managerTag = "";
	/**
	 * 是否拥有者
	 */
	private boolean isOwer = false;
	/**
	 * 小组空间描述内容
	 */
	String content;

	/**
	 * 谁可以审核申请的成员
	 */
	int hasCheckUserPrivilege = 0;
	/**
	 * 是否有申请的用户,0为没有，有申请的成员为新成员数目
	 */
	int memberNumForCheck = 0;

	/**
	 * 记录有多少个操作
	 */
	private int operateCount = 0;
	/**
	 * 群组空间的Handler
	 */
	private Handler handler = new MainHandler(this);	
	
	Handler orderGroupSpaceHandler = new OrderGroupSpaceHandler(this);
	
	//解析群管理员的用户名
	final Map<String, String> userNames = new HashMap<String, String>();
	//自定义ImageGetter
	Html.ImageGetter imageGetter = new CustomizedImageGetter(this);

	/**
	 * 接收邀请成员的广播
	 */
	private BroadcastReceiver reciver = new InviteMemberReceiver(this);

	/**
	 * The invite button starts visible only when the group passed in has isOrdered 1; setUI later
	 * replaces this with the canInviteMem result.
	 */
	private void findViews() {

		titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setRightBg(R.drawable.ic_groupspace_memeber_invite);
		if (groupSpace != null && groupSpace.getIsOrdered() == 1) {
			titleBar.setRightVisiable(View.VISIBLE);
		} else {
			titleBar.setRightVisiable(View.INVISIBLE);
		}
		memberlist_layout = (RelativeLayout) findViewById(R.id.memberlist_layout);
		quit_groupspace_btn = (Button) findViewById(R.id.quit_groupspace_btn);
		groupspace_detail_content = (LinearLayout) findViewById(R.id.groupspace_detail_content);
		refeshingView = (LinearLayout) findViewById(R.id.refeshing);
		open_info = (LinearLayout) findViewById(R.id.ll_open_info);
		open_dingyue = (LinearLayout) findViewById(R.id.ll_open_dingyue);
		groupspace_logo = (ImageView) findViewById(R.id.groupspace_logo);
		groupspace_name = (TextView) findViewById(R.id.groupspace_name);
		groupspace_description = (TextView) findViewById(R.id.groupspace_description);
		groupspace_owner = (TextView) findViewById(R.id.groupspace_owner);
		rl_groupspace_owner = (RelativeLayout) findViewById(R.id.rl_groupspace_owner);
		groupspace_manager = (TextView) findViewById(R.id.groupspace_manager);
		groupspace_docChecker = (TextView) findViewById(R.id.groupspace_docChecker);
		groupspace_topic_num = (TextView) findViewById(R.id.groupspace_topic_num);
		groupspace_member_num = (TextView) findViewById(R.id.groupspace_member_num);
		group_member_list = (TextView) findViewById(R.id.tv_group_member_list);
		cb_subscription = (CheckBox) findViewById(R.id.cb_subscription);
		new_member_examine_icon = (ImageView) findViewById(R.id.iv_new_member_examine_icon);
	}

	/**
	 * Shows the quit text for members; for non-members setUI hands it to GroupJoinHelper to set
	 * its join text and display state.
	 */
	Button quit_groupspace_btn;// 退出当前组空间
	/**
	 * 成员列表布局
	 */
	private RelativeLayout memberlist_layout;

	/**
	 * Builds the owner, manager and docChecker texts, their tags and the userNames map from three
	 * JSON array strings in the data field, one GroupAdminParser result per role.
	 */
	private void getOwnerInfo() {
		GroupAdminParser parser = new GroupAdminParser();
		try {
			// All three arrays are parsed and read before any field is assigned, so a
			// JSONException leaves owner, manager, docChecker and the tags at their previous
			// values (empty on the first call).
			JSONArray ownerJsonAry = new JSONArray(data.getOwner());
			JSONArray managerJsonAry = new JSONArray(data.getManager());
			JSONArray docCheckerJsonAry = new JSONArray(
					data.getViceManager());

			GroupAdminInfo ownerInfo = parser.getAdminMem(ownerJsonAry);
			GroupAdminInfo managerInfo = parser.getAdminMem(managerJsonAry);
			GroupAdminInfo docCheckerInfo = parser
					.getAdminMem(docCheckerJsonAry);

			owner = ownerInfo.getAdministrator();
			manager = managerInfo.getAdministrator();
			docChecker = docCheckerInfo.getAdministrator();
			ownerTag = ownerInfo.getTag();
			managerTag = managerInfo.getTag();
			docCheckerTag = docCheckerInfo.getTag();
			
			// Owner, then manager, then docChecker entries go into the same map, so a key present
			// in several roles keeps the last role's value; the map is never cleared between
			// calls.
			for(Map.Entry<String, String> entry : ownerInfo.getUserList().entrySet()){
				userNames.put(entry.getKey(), entry.getValue());
			}
			for(Map.Entry<String, String> entry : managerInfo.getUserList().entrySet()){
				userNames.put(entry.getKey(), entry.getValue());
			}
			for(Map.Entry<String, String> entry : docCheckerInfo.getUserList().entrySet()){
				userNames.put(entry.getKey(), entry.getValue());
			}
			
		} catch (JSONException e1) {
			logUtil.d(" JSONException ");
		}
	}

	/**
	 * 小组空间真名
	 */
	private TextView groupspace_name;
	/**
	 * 小组空间Logo
	 */
	private ImageView groupspace_logo;
	/**
	 * 新成员审核图标
	 */
	ImageView new_member_examine_icon;
	/**
	 * 小组空间描述
	 */
	TextView groupspace_description;
	/**
	 * 小组负责人
	 */
	TextView groupspace_owner;
	/**
	 * 小组负责人相关图标
	 */
	private RelativeLayout rl_groupspace_owner;
	/**
	 * 小组管理员
	 */
	private TextView groupspace_manager;
	/**
	 * 发帖审核人
	 */
	private TextView groupspace_docChecker;
	/**
	 * 帖子数量
	 */
	private TextView groupspace_topic_num;
	/**
	 * 成员数量
	 */
	private TextView groupspace_member_num;
	/**
	 * 群成员列表
	 */
	private TextView group_member_list;

	LinearLayout groupspace_detail_content;
	LinearLayout open_info;
	LinearLayout open_dingyue;

	/**
	 * 同步数据
	 * 
	 * @param data
	 */
	final void initGroupSpaceInfo(GroupSpace data) {
		// A group is private when isopen is 0, so isPrivate is 1 for isopen 0 and 0 for any other
		// value.
		int isPrivate = data.getIsopen() == 0 ? 1 : 0;// 是否私有组
		currentGroupSpaceId = data.getGroupSpaceId();
		currentGroupSpaceName = data.getGroupSpaceName();
		groupspace_name.setText(data.getGroupSpaceName());

		// A blank description leaves whatever text the view already holds; otherwise it is
		// rendered as HTML with the custom image getter.
		if (StringUtils2.isNoBlank(data.getGroupSpaceDesc())) {
			content = data.getGroupSpaceDesc();
			groupspace_description.setText(Html.fromHtml(content, imageGetter, null));
		}

		// getOwnerInfo and setUI read the data field rather than this parameter, so the admin
		// lists and join state come from that field.
		getOwnerInfo();

		// 私有组且当前用户不是owner或者manager时不能邀请成员
		if (!data.getIsJoin()) {
			// Non-members can never invite. In a private group a member may invite only when the
			// current user name appears as a substring of the lowercased owner or manager text,
			// e.g. "ab;cd" contains "cd". In a public group any member may.
			canInviteMem = false;
		} else if (isPrivate != 0
				&& owner.toString().toLowerCase(Locale.getDefault())
						.indexOf(GroupSpaceApplication.getCurrentUserName()) == -1
				&& manager
						.toString()
						.toLowerCase(Locale.getDefault())
						.indexOf(GroupSpaceApplication.getCurrentUserName()) == -1) {
			canInviteMem = false;
		} else {
			canInviteMem = true;
		}

		groupspace_owner.setText(owner);
		groupspace_owner.setTag(ownerTag);
		groupspace_manager.setText(manager);
		groupspace_manager.setTag(managerTag);
		groupspace_docChecker.setText(docChecker);
		groupspace_docChecker.setTag(docCheckerTag);

		// setIsOwer must follow getOwnerInfo so it splits the refreshed owner text, and setUI
		// needs canInviteMem from just above.
		setIsOwer();
		setUI();

		// Copies the fetched counts into the group from the intent extras so that object matches
		// what is displayed.
		groupSpace.setTopicNum(data.getTopicNum());
		groupSpace.setMemberNum(data.getMemberNum());

		groupspace_topic_num.setText(this.getResources().getString(
				R.string.bbs_hot_group_postnum_menu)
				+ data.getTopicNum());
		groupspace_member_num.setText(this.getResources().getString(
				R.string.bbs_hot_group_mbrnum_menu)
				+ data.getMemberNum());
		group_member_list.setText(data.getMemberNum());

		String subscript_text = this.getResources().getString(
				R.string.group_already_subscripted);
		// Runs after setUI, so this checked state replaces the unconditional true setUI gives
		// members: checked only when isOrdered is 1, and unchecked and disabled for non-members.
		if (data.getIsJoin()) {
			cb_subscription.setEnabled(true);
			cb_subscription.setChecked(data.getIsOrdered() == 1 ? true : false);
			if (data.getIsOrdered() == 1) {
				subscript_text = this.getResources().getString(
						R.string.group_already_subscripted);
			} else {
				subscript_text = this.getResources().getString(
						R.string.cancel_subscript_fail);
			}
		} else {
			cb_subscription.setEnabled(false);
			cb_subscription.setChecked(false);
			subscript_text = this.getResources().getString(
					R.string.cancel_subscript_fail);
		}

		// Attached after setChecked, so the state set above does not reach this new listener.
		cb_subscription
				.setOnCheckedChangeListener(new SubscriptionCheckListener(this, data));

		ImageCache.setImage(data.getGroupSpaceLogo(), groupspace_logo, "logo");

		// The invite button does nothing from this class until this listener is attached;
		// canInviteMem is checked at click time.
		titleBar.setRightClickListener(new InviteClickListener());
		
	}
	
	/**
	 * 结束方法
	 */
	final void setFinish(){
		// Returns operateCount to the caller under "data" with RESULT_OK, e.g. the value last
		// received for request 100, or 0 if none arrived.
		Intent i = new Intent();
		i.putExtra("data", operateCount);
		setResult(RESULT_OK, i);
		finish();
	}


	/**
	 * Sets isOwer when any ';'-separated owner name equals the current user name ignoring case,
	 * e.g. owner "ab;cd" and user "CD"; it only ever sets true, never resets to false.
	 */
	private void setIsOwer() {
		String tmp[] = null;
		String userName = GroupSpaceApplication.getCurrentUserName();
		tmp = owner.toString().split(";");
		if (tmp != null && tmp.length > 0) {
			for (String ownerStr : tmp) {
				if (ownerStr.equalsIgnoreCase(userName)) {
					isOwer = true;
					break;
				}
			}
		}
	}

	/**
	 * pop弹出框属性
	 */
	private PopupWindow popWindow;

	/**
	 * 设置popWindow
	 * @param text
	 * @param uids
	 * @param view
	 */
	final void setPopWindow(String[] text, String[] uids, View view) {
		// Null or empty uids do nothing. A single non-blank uid skips the popup and opens the
		// contact page with that uid; a single blank uid does nothing.
		if (uids != null && uids.length > 0) {
			if (uids.length == 1) {// 单人直接取消弹出框交互，执行操作
				if (StringUtils2.isNoBlank(uids[0])) {
					Bundle bundle = new Bundle();
					bundle.putString("uid", uids[0]);
					Intent i = new Intent(context,
							ContactPersonInfoActivity.class);
					i.putExtras(bundle);
					context.startActivity(i);
				}
			} else {
				// With several uids the popup is rebuilt from the text labels each time and shown
				// at the bottom only if not already showing; onBackPressed dismisses it.
				popWindow = CommonUtils.getCommons(context)
						.initSampleWindow(text, new PopItemClickListener(this));
				if (!popWindow.isShowing()) {
					popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				}
			}
		}
	}

	/**
	 * 页面UI显示
	 */
	private void setUI() {
		// 如果不是owner或者manager则不允许进行邀请好友操作
		if (canInviteMem) {
			titleBar.setRightVisiable(View.VISIBLE);
		} else {
			titleBar.setRightVisiable(View.INVISIBLE);
		}
		// Members get the checkbox enabled and checked and the button labelled for quitting;
		// initGroupSpaceInfo later corrects the checked state from isOrdered.
		if (data.getIsJoin()) {
			cb_subscription.setEnabled(true);
			cb_subscription.setChecked(true);
			quit_groupspace_btn.setVisibility(View.VISIBLE);
			// 已加入时显示退出按钮
			quit_groupspace_btn.setText(getResources().getString(R.string.bbs_all_group_quit_group));
		} else {
			cb_subscription.setEnabled(false);
			cb_subscription.setChecked(false);
			// The button stays visible for non-members too; GroupJoinHelper sets its text and
			// state from data using the default checking background.
			quit_groupspace_btn.setVisibility(View.VISIBLE);
			// 未加入时按申请状态设置加入按钮
			new GroupJoinHelper(context, data, quit_groupspace_btn)
					.setJoinBtnText().setIsUseDefaultCheckingBg(true)
					.setBtnDisplayStatus();

		}
	}

	GroupSpace groupSpace;

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent intent) {

		super.onActivityResult(reqCode, resultCode, intent);

		if (resultCode == RESULT_OK) {
			switch (reqCode) {
			case 100:
				// A missing extra counts as 0. With memberNumForCheck 3, operateCount 3 gives 0
				// and hides the review icon; operateCount 2 gives 1 and keeps it.
				operateCount = intent.getIntExtra("data", 0);
				if ((this.memberNumForCheck - operateCount) <= 0) {
					new_member_examine_icon.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// An open popup takes the first back press; only when none is showing does the activity
		// finish.
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
		} else {

			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A true result selects the default detail layout, false selects the _en layout; both must
		// contain every id findViews looks up.
		if (CommonUtils.getSystemLanguage(this)) {
			setContentView(R.layout.activity_bbs_groupspace_detail);

		} else {
			setContentView(R.layout.activity_bbs_groupspace_detail_en);

		}
		// Extras are read before findViews because findViews reads groupSpace to set the invite
		// button's visibility.
		Bundle bd = this.getIntent().getExtras();
		if (bd != null) {
			groupSpace = (GroupSpace) bd.getParcelable("groupSpace");
			if (bd.containsKey("hasCheckUserPrivilege")) {
				hasCheckUserPrivilege = bd.getInt("hasCheckUserPrivilege");
			}
			if (bd.containsKey("memberNumForCheck")) {
				memberNumForCheck = bd.getInt("memberNumForCheck");
			}
		}
		context = this;
		findViews();
		setListeners();
		
		// Both receivers registered here are unregistered in onDestroy; they must stay paired or
		// the local broadcast manager keeps a reference to this activity.
		LocalBroadcastManager.getInstance(this).registerReceiver(reciver, new IntentFilter("activity_groupspace_invite_member"));
		// 获取群组空间详情的数据
		controller = new GroupSpaceController(handler);
		// groupSpace must be non-null here, so the "groupSpace" extra is required; the reply is
		// delivered through the handler passed to the controller.
		controller.obtainGroupSpace(groupSpace.getGroupSpaceId());
		
		
		
		//注册接受下载图片的广播
		IntentFilter imgDownFilter = new IntentFilter("IMG_DOWN");
		LocalBroadcastManager.getInstance(this).registerReceiver(imgDownReceiver, imgDownFilter);
	}
	
	/**
	 * 接受下载图片的广播
	 */
	BroadcastReceiver imgDownReceiver =  new ImageDownReceiver(this);

	@Override
	protected void onDestroy() {
		
		LocalBroadcastManager.getInstance(this).unregisterReceiver(imgDownReceiver);

		LocalBroadcastManager.getInstance(this).unregisterReceiver(reciver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With no popup showing, back returns operateCount through setFinish before the default
		// handling runs; with a popup, only the default handling runs, which reaches onBackPressed
		// and dismisses it.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& (popWindow == null || !popWindow.isShowing())) {
			setFinish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * 给对象设置监听事件
	 */
	public void setListeners() {
		// Needs findViews to have run, since every listener is attached to a bound view; the
		// invite button's listener is attached later in initGroupSpaceInfo.
		titleBar.setLeftClickListener(new LeftClickListener(this));
		this.quit_groupspace_btn.setOnClickListener(new QuitClickListener(this));
		this.memberlist_layout.setOnClickListener(new MemberListClickListener(this));		
		rl_groupspace_owner.setOnClickListener(ownerClickListener);
	}

	/**
	 * 负责人的点击事件
	 */
	View.OnClickListener ownerClickListener = new OwnerClickListener(this);
	/**
	 * 邀请好友事件
	 */
	private class InviteClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Only the title bar's right button layout is handled; other ids fall through with no
			// action.
			switch (v.getId()) {
			case R.id.rightButLayout:
				if (canInviteMem) {
					/**
					 * 跳转到邀请好友界面
					 */
					Map<String, String> params = new HashMap<String, String>();
					// The invite screen gets the id of the group from the intent extras and the
					// flag "1" for isGroupSpace.
					params.put("groupSpaceId", groupSpace.getGroupSpaceId());
					params.put("isGroupSpace", "1");
					ActivityNavigator.openWindowWithParamsString(context,
							GroupSpaceInviteActivity.class, params);
				} else {
					CommonUtils.showMsg(context,
							getResources().getString(R.string.bbs_invite_no_purview));
				}
				break;

			default:
				break;
			}
		}
	}

}
