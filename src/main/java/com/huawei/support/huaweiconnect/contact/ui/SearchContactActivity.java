/*
 * Searches contact members by a typed key. Pressing the editor action calls onSearch, which trims
 * and validates the key and then asks FriendService.searchContactMember for one page. Replies come
 * back on SearchContactHandler. The adapter is built over dataList, and the list view gets a
 * refresh listener. Touch listeners on the title bar and the list hand control back to this
 * activity.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.component.listview.ListViewExt;
import com.huawei.support.huaweiconnect.common.component.sortlistview.ClearEditText;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;
import com.huawei.support.huaweiconnect.common.component.viewutils.LoadingEmptyHelper;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.contact.adapter.SearchContactAdapter;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.contact.friend.FriendService;
import com.huawei.support.huaweiconnect.main.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SearchContactActivity
 *
 */
public class SearchContactActivity extends EditableActivity {
	ListViewExt sortListView;
	SearchContactAdapter adapter;
	/**
	 * This same list instance is given to SearchContactAdapter in initData.
	 */
	List<ContactMember> dataList = new ArrayList<ContactMember>();
	private Context context;
	private CommonTitleBar commonTitleBarSearch;
	ClearEditText mClearEditTextSearch;
	/**
	 * Public message codes. The edit text is given the same handler through setHandler.
	 */
	public static final int MSG_CLEAR_EDITE_TEXT = 0X12;
	public static final int MSG_CLEAR_EDITE_FOCUS = 0X14;
	/**
	 * Starts at 1 and is sent unchanged by onSearch, which never modifies it itself.
	 */
	int page = 1;
	private FriendService controller;
	LoadingEmptyHelper loadViewUtil;
	/**
	 * Fixed page size sent with every search request.
	 */
	private int pageSize = 10;
	int isPrivilege = 0;
	Handler handler = new SearchContactHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_search_contact);
		// Registers this activity with the app-wide ActivityNavigator.
		ActivityNavigator.getInstance().add(this);
		context = this;
		// initViews must run first, because initData sets the adapter on the sortListView it looks
		// up.
		initViews();
		initData();
	}

	private void initData() {
		adapter = new SearchContactAdapter(context, dataList);
		sortListView.setAdapter(adapter);
		sortListView
				.setRefleshListener(new SearchContactRefreshListener(this));
		controller = new FriendService(context, handler);
	}

	private void initViews() {
		commonTitleBarSearch = (CommonTitleBar) findViewById(R.id.titleBar);
		commonTitleBarSearch.getTitleText().setTextColor(Color.WHITE);
		sortListView = (ListViewExt) findViewById(R.id.country_lvcountry);
		// Before any search, the helper shows the contact_search_for_key prompt in its finished
		// state, with the empty image hidden.
		loadViewUtil = new LoadingEmptyHelper(this, sortListView);
		loadViewUtil.setEndloadingText(R.string.contact_search_for_key);
		loadViewUtil.endLoading();
		loadViewUtil.setEmptyImgGone();
		commonTitleBarSearch
				.setOnTouchListener(new SearchContactHideTouchListener(this));
		sortListView.setOnTouchListener(new SearchContactTouchListener(this));
		mClearEditTextSearch = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditTextSearch
				.setOnEditorActionListener(new SearchEditorActionListener(this));
		mClearEditTextSearch.setHandler(handler);
		// Caps the key at 100 characters.
		mClearEditTextSearch.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
	}

	/**
	 * The key is trimmed and then checked. A blank key shows the empty-key message, and a key
	 * shorter than 2 characters shows the too-short message. For example, " a " trims to "a"
	 * (length 1) and is rejected, while "ab" shows the progress dialog and sends the request.
	 */
	final void onSearch() {
		String key = mClearEditTextSearch.getText().toString().trim();
		if (StringUtils2.isBlank(key)) {
			CommonUtils.showMsg(context,
					getResources().getString(R.string.contact_friend_search_no_null));// 提示输入key为空!
		} else if(key.length()<2){
			CommonUtils.showMsg(context,
					getResources().getString(R.string.allgs_search_key_too_short));
		} else {
			showProgressDialog();
			controller.searchContactMember(key, page, pageSize);
		}
	}

	/**
	 * Clears focus from the search box, then hides the soft keyboard only if some view still has
	 * focus, since its window token is needed. context is this activity, so the instanceof check
	 * passes.
	 */
	public void hideandrequest() {
		mClearEditTextSearch.clearFocus();
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			View v = activity.getCurrentFocus();
			if (v != null) {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
