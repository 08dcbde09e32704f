/*
 * Message tab that shows topic and system message summaries above an embedded Rong IM conversation
 * list, and reloads a summary when a local broadcast reports new messages of that type. onCreate
 * registers the broadcast receiver and onDestroy unregisters it. onCreateView stores the activity
 * in the static context, opens MessageDB, then runs setView, which binds the views, builds the
 * popup menu and fills both summaries. Only after that does it run setListener, because
 * setListener dereferences views that setView looks up. The listener classes in this package read
 * the static context and the package-visible popup and badge fields directly.
 */
package com.huawei.support.huaweiconnect.message.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;
import com.huawei.support.huaweiconnect.message.entity.SystemMessage;
import com.huawei.support.huaweiconnect.message.entity.TopicMessage;
import com.huawei.support.huaweiconnect.message.notify.NotifyMessageHelper;
import com.huawei.support.huaweiconnect.message.util.MessageDB;
import com.huawei.support.huaweiconnect.service.GSMessageService;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

public class RongCloudMessageFragment extends Fragment {
	private CommonTitleBar titleBar;
	private RelativeLayout topic;
	private RelativeLayout system;

	/**
	 * Holds the activity from the most recent onCreateView and stays null until then; the listener
	 * classes use it to build MessageDB instances and start activities.
	 */
	static Context context;

	/**
	 * Built by initMenuWindow on each onCreateView; MenuButtonClickListener toggles it and
	 * StartGroupClickListener dismisses it.
	 */
	PopupWindow menuPopWindow;

	/**
	 * Package-visible so TopicClickListener can hide it; initTopicMessage only ever makes it
	 * visible.
	 */
	ImageView topic_notice;
	private TextView topic_time;
	private TextView topic_last_message;
	/**
	 * Package-visible so SystemClickListener can hide it; initSystemMessage only ever makes it
	 * visible.
	 */
	ImageView system_notice;
	private TextView system_time;
	private TextView system_last_message;

	private MessageDB messageDb;
	private ServiceMessageReceiver msgReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRoot = inflater.inflate(R.layout.message_list, container, false);

		// Must be set before setView, because initMenuWindow and both summary loaders read the
		// static context.
		context = getActivity();
		messageDb = new MessageDB(context);

		setView(mRoot);
		setListener();
		// 加载会话列表 ConversationListFragment
		ConversationListFragment listFragment = (ConversationListFragment) getFragmentManager()
				.findFragmentById(R.id.conversationlist);
		// 设置 Fragment 要显示的会话类型
		Uri uri = Uri
				.parse("rong://" + getActivity().getApplicationInfo().packageName)
				.buildUpon()
				.appendPath("conversationlist")
				.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(),
						"false")// 设置私聊会话不聚合显示
				.appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(),
						"false")// 设置讨论组会话不聚合显示
				.appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")// 设置群组会话不聚合
																				// 显示
				.build();
		listFragment.setUri(uri);

		return mRoot;
	}

	/**
	 * Returns the activity stored by the latest onCreateView, or null before the first one runs.
	 */
	public static Context getContext() {
		return context;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate, using the same LocalBroadcastManager instance.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(msgReceiver);
	}
	
	/**
	 * 初始化系统消息区
	 * 
	 */
	private void initSystemMessage() {
		// A zero count leaves the badge as it was, so a badge that is already visible stays
		// visible here.
		int noticeSySCount = messageDb.getSystemMessageCount();
		if (noticeSySCount > 0) {
			system_notice.setVisibility(View.VISIBLE);
		}
		SystemMessage lastSysmessage = NotifyMessageHelper.getInstance(context)
				.getLastSystemMessage();
		if (lastSysmessage != null) {
			String strSysMessageContent = NotifyMessageHelper.getInstance(
					context).getContent(lastSysmessage);
			system_last_message.setText(strSysMessageContent);
			String lastTime = lastSysmessage.getCreateTime();
			system_time.setText(lastTime);
		} else {
			// With no system message the placeholder text is shown, and system_time keeps whatever
			// text it already had.
			system_last_message.setText(context.getResources().getString(
					R.string.message_none));
		}
	}

	/**
	 * 初始化协作消息区,显示协作消息条数和最新一条通知信息
	 */
	private void initTopicMessage() {
		int noticeTopicCount = messageDb.getTopicMessageCount();
		if (noticeTopicCount > 0) {
			topic_notice.setVisibility(View.VISIBLE);
		}
		TopicMessage lastTopic = NotifyMessageHelper.getInstance(context)
				.getLastTopicMessage();
		// Collects either the title or the placeholder, so that the single setText at the end
		// covers both branches.
		String topicContent = null;
		if (lastTopic != null) {
			topicContent = lastTopic.getTopicTitle();
			String lastTime = lastTopic.getCreateTime();
			topic_time.setText(lastTime);
		} else {
			topicContent = context.getResources().getString(
					R.string.message_none);
			// The time is cleared when there is no topic message.
			topic_time.setText("");
		}
		topic_last_message.setText(topicContent);
	}

	private void setListener() {
		// Each listener keeps this fragment so that it can reach the package-visible popup and
		// badge fields.
		topic.setOnClickListener(new TopicClickListener(this));
		system.setOnClickListener(new SystemClickListener(this));
		titleBar.setRightClickListener(new MenuButtonClickListener(this));
	}

	/**
	 * 中间部分加载、显示
	 * 
	 */
	private void setView(View mRoot) {
		titleBar = (CommonTitleBar) mRoot.findViewById(R.id.titleBar);
		titleBar.setRightBg(R.drawable.group_all);

		topic = (RelativeLayout) mRoot.findViewById(R.id.rl_topic);
		topic_notice = (ImageView) mRoot.findViewById(R.id.topic_notice);
		topic_time = (TextView) mRoot.findViewById(R.id.topic_time);
		topic_last_message = (TextView) mRoot
				.findViewById(R.id.topic_last_message);
		system = (RelativeLayout) mRoot.findViewById(R.id.rl_system);
		system_notice = (ImageView) mRoot.findViewById(R.id.system_notice);
		system_time = (TextView) mRoot.findViewById(R.id.system_time);
		system_last_message = (TextView) mRoot
				.findViewById(R.id.system_last_message);
		// Replaces any popup built by an earlier onCreateView.
		menuPopWindow = initMenuWindow();

		// Both loaders depend on messageDb and the static context, which onCreateView sets before
		// calling setView.
		initTopicMessage();
		initSystemMessage();
	}

	/**
	 * 点击按钮时拉出菜单
	 */
	public PopupWindow initMenuWindow() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		View popupviewWindow = mLayoutInflater.inflate(
				R.layout.popupwindow_conversion_list, null);
		RelativeLayout start_group = (RelativeLayout) popupviewWindow
				.findViewById(R.id.rl_start_group);
		RelativeLayout add_friend = (RelativeLayout) popupviewWindow
				.findViewById(R.id.rl_add_friend);

		// 发起聊天
		Intent intent = new Intent();
		// The same Intent instance goes to both row listeners, so anything one of them puts on it
		// is still there when the other uses it.
		start_group.setOnClickListener(new StartGroupClickListener(this, intent));
		// 添加到通讯录
		add_friend.setOnClickListener(new AddFriendClickListener(this, intent));
		// The popup width is 1.1 times 40 percent of the screen width: a 1080 px screen gives x =
		// 432 and a width of 475 (475.2 truncated).
		int x = (int) Math.max(0, 0.4 * metrics.widthPixels);
		PopupWindow popupwindow = new PopupWindow(popupviewWindow,
				(int) (x * 1.1), ViewGroup.LayoutParams.WRAP_CONTENT);
		// Giving the popup a background drawable and setOutsideTouchable lets a touch outside it
		// dismiss it, and setFocusable lets it receive Back.
		popupwindow.setBackgroundDrawable(new ColorDrawable(Color.argb(255, 56,
				62, 76)));
		popupwindow.setFocusable(true);
		popupwindow.setOutsideTouchable(true);
		return popupwindow;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Listens only for the ACTION_SERVICE_MSG action on the app-local broadcast bus.
		msgReceiver = new ServiceMessageReceiver();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_SERVICE_MSG");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(msgReceiver, intentFilter);
	}

	/**
	 * message notice 广播接收者
	 * 
	 */
	class ServiceMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Broadcasts that lack either extra are ignored.
			if (!action.equals("ACTION_SERVICE_MSG")
					|| !intent.hasExtra("MESSAGE_TYPE")
					|| !intent.hasExtra("MESSAGE_COUNT")) {
				return;
			}
			String messageType = intent
					.getStringExtra("MESSAGE_TYPE");
			int count = intent
					.getIntExtra("MESSAGE_COUNT", 0);
			// A count of 0, which is also the default when the extra is not an int, triggers no
			// reload. For example, TOPICMSG's broadKey with a count of 3 reloads only the topic
			// summary. Types that are not recognised are ignored.
			if (count > 0) {
				if (messageType.equals(GSMessageService.MessageType.TOPICMSG.broadKey)) {
					initTopicMessage();
				} else if (messageType
						.equals(GSMessageService.MessageType.SYSMSG.broadKey)) {
					initSystemMessage();
				}
			}
		}
	}

}
