/*
 * Shows the contact list, with an alphabet side bar and a filter box, for choosing whom to share a
 * topic with. onCreate inflates the root view, creates a ContactMemberDao that reports to
 * handlerContactAdapter, and creates a single-thread executor. It then calls initViews to wire the
 * title bar, list, side bar and filter field, and initData to attach the adapter, preselect
 * members passed in the intent and queue LoadMembersTask. updateView refills dataList from the DAO
 * for a filter string, and UpdateViewTask wraps that call as a Runnable. dataList is the list
 * given to the adapter, so it is changed in place and followed by notifyDataSetChanged.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.component.listview.ListViewExt;
import com.huawei.support.huaweiconnect.common.component.sortlistview.ClearEditText;
import com.huawei.support.huaweiconnect.common.component.sortlistview.SideBar;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;
import com.huawei.support.huaweiconnect.common.component.viewutils.LoadingEmptyHelper;
import com.huawei.support.huaweiconnect.contact.adapter.ContactMemberAdapter;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.contact.storage.ContactMemberDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 描述：帖子分享通讯录选择界面 <br>
 */
public class TopicShareMemActivity extends EditableActivity {
	public final static int MSG_LOAD_DATA = 1;
	public static final int MSG_CLEAR_EDITE_TEXT = 18; // 清除editText
	public static final int MSG_CLEAR_EDITE_FOCUS = 20; // 清除editText焦点
	/**
	 * One list instance for the whole screen; updateView clears and refills it rather than
	 * replacing it.
	 */
	List<ContactMember> dataList = new ArrayList<ContactMember>();
	ContactMemberAdapter contactAdapter;
	ListViewExt sortListViewSelectMemsShare;
	private CommonTitleBar commonTitleBarSelectMemsShare;
	private ExecutorService executorService;
	ContactMemberDao gsMemberController;
	private SideBar sideBarSelectMemsShare;
	ClearEditText mClearEditTextSelectMemsShare;
	Context mContext;
	private TextView dialog;
	Handler handlerContactAdapter = new MemberListHandler(this);
	Handler filterHandler = new FilterHandler(this);
	LoadingEmptyHelper loadViewUtil;
	TopicEntity topic;
	/**
	 * 
	 * 描述:初始化数据
	 */
	private void initData() {
		// The adapter shares filterHandler with the filter field, which initViews wires to the
		// same handler.
		contactAdapter = new ContactMemberAdapter(mContext, dataList,filterHandler,true);
		sortListViewSelectMemsShare.setAdapter(contactAdapter);
		//指定预先选中的人员
		String selected = getIntent().getStringExtra("selected");
		String selectedName = getIntent().getStringExtra("selectedName");
		// Preselection happens only when "selected" is non-empty; selectedName is passed on as it
		// is, even if it is null.
		if(!TextUtils.isEmpty(selected)){
			contactAdapter.setSeletedMems(selected,selectedName);
		}
		// Reads the topic from the intent extras.
		topic = (TopicEntity)this.getIntent().getExtras().get("groupSpaceTopic");
		//加载电话簿
		executorService.execute(new LoadMembersTask(this));
	}
	/**
	 * 
	 * 描述:初始化控件
	 */
	private void initViews(View rootView) {
		// The views are looked up on the inflated root rather than on the activity, because
		// initViews runs with the view that onCreate passes in.
		sideBarSelectMemsShare = (SideBar) rootView.findViewById(R.id.sidrbar);
		dialog = (TextView) rootView.findViewById(R.id.dialog);
		commonTitleBarSelectMemsShare = (CommonTitleBar) rootView.findViewById(R.id.titleBar);
		commonTitleBarSelectMemsShare.setLeftVisiable(View.VISIBLE);
		commonTitleBarSelectMemsShare.setLeftClickListener(new ShareTitleLeftListener(this));
		commonTitleBarSelectMemsShare.getTitleText().setTextColor(Color.WHITE);
		commonTitleBarSelectMemsShare.setTitleText(R.string.groupspace_common_select_member,null);
		commonTitleBarSelectMemsShare.setRightTextBut(View.VISIBLE, R.string.bbs_post_list_share, R.style.setting_suggest_text_ff6800);
		commonTitleBarSelectMemsShare.setRightClickListener(new ShareTitleRightListener(this));
		// 设置右侧SideBar的字母提示框
		sideBarSelectMemsShare.setTextView(dialog);
		sortListViewSelectMemsShare = (ListViewExt) rootView.findViewById(R.id.country_lvcountry);
		// Pull gestures are turned off at both ends, so the list neither refreshes nor pages.
		sortListViewSelectMemsShare.setCanHeaderPull(false);
		sortListViewSelectMemsShare.setCanFooterPull(false);
		loadViewUtil = new LoadingEmptyHelper(rootView,sortListViewSelectMemsShare);
		commonTitleBarSelectMemsShare.setOnTouchListener(new ShareTitleTouchListener(this));

		sortListViewSelectMemsShare.setOnTouchListener(new MemberListTouchListener(this) );

		/**
		 * 设置滑动字母检索事件
		 * 
		 */
		sideBarSelectMemsShare.setOnTouchingLetterChangedListener(new ShareMemSideBarLetterListener(this));
		// 根据输入框输入值的改变来过滤搜索
		mClearEditTextSelectMemsShare = (ClearEditText) rootView.findViewById(R.id.filter_edit);
		// The filter field reports both to filterHandler and to FilterTextWatcher.
		mClearEditTextSelectMemsShare.setHandler(filterHandler);
		mClearEditTextSelectMemsShare.addTextChangedListener(new FilterTextWatcher(this));
	}

	/**
	 * 根据输入内容更新界面
	 */
	private void updateView(String filterStr) {
		// The loading state ends before the list is rebuilt, so the helper's end text can be set
		// below.
		loadViewUtil.endLoading();
		dataList.clear();
		// Queries the DAO with the filter; filterStr may be null.
		List<ContactMember> filterList = gsMemberController.loadAllMemberLocal(filterStr);
		if (filterList == null || filterList.size() == 0) {
			// A null filter selects the "no contacts" text, and any other value, even "", selects
			// the "no search result" text.
			if(filterStr!=null){
				loadViewUtil.setEndloadingText(R.string.contact_no_friend_search);
			}else{
				loadViewUtil.setEndloadingText(R.string.contact_no_friend);
			}
		}else{
			dataList.addAll(filterList);
		}
		// Called on empty results as well, so the list visibly clears.
		contactAdapter.notifyDataSetChanged();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView  = View.inflate(this, R.layout.sortlist_main, null);
		rootView.setOnClickListener(new ViewClickListener(this));
		setContentView(rootView);
		mContext = this;
		gsMemberController = new ContactMemberDao(TopicShareMemActivity.this,handlerContactAdapter) ;
		// The executor must exist before initData queues LoadMembersTask. With a single thread,
		// queued tasks run one at a time in order.
		executorService = Executors.newSingleThreadExecutor();
		// initViews must run before initData, because initData sets the adapter on the list that
		// initViews looks up.
		initViews(rootView);
		initData();
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	
	
	/**
	 * 
	 * 按关键字刷新成员列表的任务 <br>
	 */
	class UpdateViewTask implements Runnable {
		/**
		 * May be null; it is passed unchanged to updateView, which then shows the "no contacts"
		 * text when nothing matches.
		 */
		String keyword;
		UpdateViewTask(String keyword){
			this.keyword = keyword;
		}

		@Override
		public void run() {
			// updateView changes views and the adapter's data, which Android allows only on the
			// main thread, so run this task there.
			updateView(keyword);
		}
	}

	/**
	 * Holds a keyword refresh task; it stays null until one is assigned.
	 */
	protected UpdateViewTask searchMemShare = null;
	
	/**
	 * A field initialiser runs before onCreate, so this handler is available even though it is
	 * declared below it.
	 */
	protected Handler handler = new MemberShareHandler(this);
	

	
	/**
	 * 
	 * 描述: 隐藏软键盘
	 */
	public void hideandrequest(){
	
		// Focus is cleared first; the keyboard is hidden only if some view in the window still has
		// focus afterwards.
		mClearEditTextSelectMemsShare.clearFocus();
		// mContext is this activity once onCreate has run, so the check passes from then on.
		if(mContext instanceof Activity){
			View view = ((Activity)mContext).getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	
	

}
