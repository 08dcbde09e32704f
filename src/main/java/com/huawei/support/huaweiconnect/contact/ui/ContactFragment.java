/*
 * Shows the user's contacts in a list with an alphabet side bar and a search box, backed by
 * ContactMemberDao. initData shows locally stored members first, then starts a server load with
 * the list handler given to the DAO. updateView rebuilds the list for a query. Messages 18 and 20
 * sent to searchHandler clear the search field or only hide the keyboard. A local broadcast
 * receiver, registered in onCreate and removed in onDestroy, repeats the server load when a friend
 * is added or deleted.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.adapter.EmptyStateAdapter;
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

/**
 * 成员列表
 */
public class ContactFragment extends Fragment {

    Context mContext;

    ListViewExt sortListViewCF;

    private SideBar sideBarCF;

    private TextView dialog;

    private CommonTitleBar commonTitleBarCF;

    LoadingEmptyHelper loadViewUtil;

    /**
     * contactDao
     */
    ContactMemberDao controller;

    /**
     * 用来搜索好友的
     */
    ClearEditText mClearEditTextCF;

    /**
     * Message codes that ContactSearchHandler handles: 18 clears the search text as well as the
     * focus, and 20 only drops the focus and hides the keyboard.
     */
    public static final int MSG_CLEAR_EDITE_TEXT = 18;

    public static final int MSG_CLEAR_EDITE_FOCUS = 20;

    /**
     * 好友列表
     */
    private List<ContactMember> dataList = new ArrayList<ContactMember>();

    ContactMemberAdapter adapter;

    /**
     * Gets the search box's messages; it is given to both the adapter and the ClearEditText.
     */
    Handler searchHandler = new ContactSearchHandler(this);
    /**
     * Given to ContactMemberDao as its handler.
     */
    Handler handler = new ContactListHandler(this);

    /**
     * 更新列表
     */
    ListUpdateRunnable searchMem = null;

    private FriendChangeReceiver msgReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Registering here, before any view exists, means a broadcast can arrive before initData
        // has built the controller; FriendChangeReceiver covers that case.
        msgReceiver = new FriendChangeReceiver();
        IntentFilter inviteMsgIntent = new IntentFilter();
        inviteMsgIntent.addAction("activity.add.friend.succeed");
        inviteMsgIntent.addAction("activity.delete.friend.succeed");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(msgReceiver, inviteMsgIntent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sortlist_main, null);
        view.setOnClickListener(new HideAndRequestClickListener(this));
        // initViews has to run first, because initData uses sortListViewCF and loadViewUtil, which
        // it creates.
        initViews(view);
        initData();
        return view;
    }

    /**
     * A null cache result becomes an empty list, so the adapter never wraps null.
     */
    private void initData() {
        controller = new ContactMemberDao(mContext, handler);
        dataList = controller.loadAllMemberLocal();
        if (dataList == null) {
            dataList = new ArrayList<ContactMember>();
        }
        adapter = new ContactMemberAdapter(mContext, dataList, searchHandler, false);
        sortListViewCF.setAdapter(adapter);
        // The loading indicator starts only when the cache gave nothing to show.
        if (dataList.size() == 0) {
            loadViewUtil.startLoading();
        }
        // 从服务器获取最新数据
        controller.loadAllFriendFromServer();
    }

    /*****
     * 初始化控件
     * 
     ********/
    private void initViews(View v) {

        sideBarCF = (SideBar) v.findViewById(R.id.sidrbar);
        dialog = (TextView) v.findViewById(R.id.dialog);
        commonTitleBarCF = (CommonTitleBar) v.findViewById(R.id.titleBar);
        commonTitleBarCF.getTitleText().setTextColor(Color.WHITE);
        sideBarCF.setTextView(dialog);
        sortListViewCF = (ListViewExt) v.findViewById(R.id.country_lvcountry);
        // Footer pull is turned off, and refresh events go to ContactListRefreshListener.
        sortListViewCF.setCanFooterPull(false);
        sortListViewCF.setRefleshListener(new ContactListRefreshListener(this));
        loadViewUtil = new LoadingEmptyHelper(v, sortListViewCF);

        // 设置标题栏右侧按钮及点击监听
        commonTitleBarCF.setRightBg(R.drawable.ic_groupspace_memeber_invite);
        commonTitleBarCF.setRightClickListener(new OpenSearchClickListener(this));

        commonTitleBarCF.setOnTouchListener(new ContactListTouchListener(this));
        sortListViewCF.setOnTouchListener(new ContactListBodyTouchListener(this));
        sideBarCF.setOnTouchingLetterChangedListener(new ContactListSideBarListener(this));

        /**
         * 搜索
         */
        mClearEditTextCF = (ClearEditText) v.findViewById(R.id.filter_edit);
        mClearEditTextCF.setHandler(searchHandler);
        /**
         * 根据输入框输入值的改变来过滤搜索
         */
        mClearEditTextCF.addTextChangedListener(new ContactListTextWatcher(this));
    }

    /**
     * 更新View
     *
     * @param data
     */
    final void updateView(String data) {
        // Keeps only members matching data; a non-empty result gets a new ContactMemberAdapter
        // over dataList, otherwise the list shows an EmptyStateAdapter with the contact empty
        // layout.
        dataList.clear();
        List<ContactMember> list = controller.loadAllMemberLocal(data);
        if (list != null && list.size() != 0) {
            dataList.addAll(list);
            adapter = new ContactMemberAdapter(mContext, dataList, searchHandler, false);
            sortListViewCF.setAdapter(adapter);
        } else {
            sortListViewCF.setAdapter(new EmptyStateAdapter(getActivity(), R.layout.common_empty_data_contact, 0));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新Runnable
     */
    class ListUpdateRunnable implements Runnable {
        /**
         * Fixed when the runnable is made, so run() filters by the text as it was then.
         */
        String query;

        ListUpdateRunnable(String query) {
            this.query = query;
        }

        @Override
        public void run() {
            updateView(query);
        }
    }

    /**
     * 隐藏软键盘，消除搜索输入框焦点
     */
    public void hideandrequest() {
        // Focus is dropped first, then the keyboard is hidden through whichever view now holds
        // focus; nothing happens if the host is not an Activity or no view is focused.
        mClearEditTextCF.clearFocus();
        if (mContext instanceof Activity) {
            Activity pContext = (Activity) mContext;
            View view = pContext.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 好友改变
     */
    class FriendChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("activity.add.friend.succeed")
                    || intent.getAction().equals("activity.delete.friend.succeed")) {
                // The receiver is live from onCreate, but the controller is only made in initData
                // during onCreateView, so it can still be null here.
                if (controller == null) {
                    controller = new ContactMemberDao(context, handler);
                }
                controller.loadAllFriendFromServer();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the receiver does not outlive the fragment.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(msgReceiver);
    }

}
