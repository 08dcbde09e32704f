/*
 * Lets the user pick contacts to invite, shows each pick as a removable chip in a horizontal
 * strip, and reports the result of the invitation. Members are first loaded from local storage on
 * a single background thread. Typing in the search box leads to SearchRunnable, which either
 * filters the local list through updateView or, once remote search is on and the key has at least
 * two characters, asks FriendService for a page of results through getRemoteData. addUser and
 * delUser keep the chip strip and the count on the confirm button in step. finish(Message) matches
 * the failed ids from the reply against uidList, shows the invited and already-invited names,
 * sends a local broadcast and closes the screen.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.component.listview.ListViewExt;
import com.huawei.support.huaweiconnect.common.component.sortlistview.ClearEditText;
import com.huawei.support.huaweiconnect.common.component.sortlistview.SideBar;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;
import com.huawei.support.huaweiconnect.common.component.viewutils.LoadingEmptyHelper;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.contact.adapter.ContactMemberAdapter;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.contact.friend.FriendService;
import com.huawei.support.huaweiconnect.contact.storage.ContactMemberDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GroupSpaceInviteActivity extends EditableActivity
{
    private CommonTitleBar commonTitleBarSelectMemsShare;
    
    private SideBar sideBarSelectMemsShare;
    
    private TextView dialog;
    
    private Button okBut;
    
    LinearLayout selectedMemsLayout;
    
    ContactMemberAdapter contactAdapter;
    
    ClearEditText mClearEditTextSelectMemsShare;
    
    ListViewExt sortListViewSelectMemsShare;
    
    LoadingEmptyHelper loadViewUtil;
    
    Context mContext;
    
    private ExecutorService executorService;
    
    /**
     * Public message codes; their handling is not in this class.
     */
    public static final int MSG_CLEAR_EDITE_TEXT = 18;
    
    public static final int MSG_CLEAR_EDITE_FOCUS = 20;
    
    protected SearchRunnable searchMemShare = null;
    
    /**
     * Carries the delayed search and chip-scroll runnables, and is also handed to ContactMemberDao
     * in onCreate.
     */
    Handler handlerContactAdapter = new Handler();
    
    Handler adapterHandler = new AdapterHandler(this);
    
    View.OnClickListener memberClickListener = new SelectedMemberClickListener(this);
    
    TextView remoteView;
    
    // 是否远程搜索
    boolean remoteSearch = false;
    
    HorizontalScrollView scroll;
    
    ContactMemberDao gsMemberController;
    
    private LinearLayout.LayoutParams params;
    
    String groupSpaceId;
    
    private boolean isGroupSpace = false;
    
    int itemWidth = 60;
    
    RelativeLayout.LayoutParams scrollParam = new RelativeLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
    
    private Runnable scrollRun = new ScrollToEndRunnable(this);
    
    /**
     * Page index sent with remote searches. Both SearchRunnable and updateView reset it to 0, so a
     * new search always starts from the first page.
     */
    int page = 0;
    
    /**
     * Number of members requested per remote page.
     */
    private int pageSize = 10;
    
    /**
     * Base label of the confirm button. The selection count is appended to it as "label (n)" while
     * chips exist.
     */
    private String titleText;
    
    private TopicEntity topic;
    
    protected Handler handler = new ControllerHandler(this);
    
    /**
     * Uids of the members being invited. finish(Message) assumes it is index-aligned with
     * nameList, so uidList.get(i) and nameList.get(i) describe the same person.
     */
    ArrayList<String> uidList = new ArrayList<String>();
    ArrayList<String> nameList = new ArrayList<String>();
    
    Handler messageHandler = new MessageHandler(this);
    
    private FriendService controller;
    
    /**
     * Removes every chip whose tag equals the uid, then recomputes the button label from the
     * remaining chip count. For example, with 3 chips and one removed, the label becomes "label
     * (2)". With no chips left, it becomes the plain title.
     */
    final void delUser(String uid)
    {
        for (int i = 0; i < selectedMemsLayout.getChildCount(); i++)
        {
            View v = selectedMemsLayout.getChildAt(i);
            // Chips are tagged with the member uid in addUser, so matching on the tag's string
            // form finds that member's chip.
            if (v.getTag().toString().equals(uid))
            {
                selectedMemsLayout.removeView(v);
            }
        }
        
        if (selectedMemsLayout.getChildCount() > 0)
        {
            okBut.setText(titleText + " (" + selectedMemsLayout.getChildCount() + ")");
        }
        else
        {
            okBut.setText(titleText);
        }
    }
    
    /**
     * Starts a remote search with the current text. Any queued local-search runnable is cancelled
     * first, so it cannot later overwrite the remote result. Keys under two characters are
     * rejected with a message and no request is sent.
     */
    final void getRemoteData()
    {
        handlerContactAdapter.removeCallbacks(searchMemShare);
        String searchKey = mClearEditTextSelectMemsShare.getText().toString().trim();
        if (searchKey.length() < 2)
        {
            CommonUtils.showMsg(this, getResources().getString(R.string.allgs_search_key_too_short));
            return;
        }
        showProgressDialog();
        // Inside a group space the search is narrowed by groupSpaceId; otherwise all contacts are
        // searched.
        if(isGroupSpace)
        {
            controller.searchContactMember(searchKey, page, pageSize, groupSpaceId);
        }
        else
        {
            controller.searchContactMember(searchKey, page, pageSize);
        }
        
    }
    
    /**
     * Deferred search job posted on handlerContactAdapter. It captures the keyword when posted but
     * re-reads the live text when it runs, to decide between local and remote search.
     */
    class SearchRunnable implements Runnable
    {
        String keyword;
        
        SearchRunnable(String keyword)
        {
            this.keyword = keyword;
        }
        
        @Override
        public void run()
        {
            String s = mClearEditTextSelectMemsShare.getText().toString().trim();
            // A key of fewer than two characters cannot be searched remotely, because
            // getRemoteData would reject it. The mode is therefore forced back to local here.
            if (StringUtils2.isBlank(s) || s.length() < 2)
            {
                remoteSearch = false;
            }
            
            if (remoteSearch)
            {
                // 如果是远程搜索，则直接发请求
                page = 0;
                getRemoteData();
            }
            else
            {
                // 否则就搜索本地
                contactAdapter.canShowUsername(false, 0);
                // Filters with the keyword captured when the job was created, not the text re-read
                // above.
                updateView(keyword);
            }
        }
    }
    
    /**
     * Shows local matches for the keyword and decides whether to offer the "show remote users"
     * footer. Footer pull-to-load is turned off because local results are not paged. The page is
     * reset to 0 so a later remote search starts fresh.
     */
    private void updateView(String keyWord)
    {
        loadViewUtil.endLoading();
        sortListViewSelectMemsShare.setEmptyView(null);
        sortListViewSelectMemsShare.setCanFooterPull(false);
        page = 0;
        List<ContactMember> dataList = gsMemberController.loadAllMemberLocal(keyWord);
        // A null or empty local result clears the list instead of keeping stale rows.
        if (dataList == null || dataList.size() == 0)
        {
            // 如果本地也没查到结果
            contactAdapter.clear();
        }
        else
        {
            contactAdapter.setData(dataList, 0);
        }
        
        if (!remoteSearch && StringUtils2.isNoBlank(keyWord))
        {
            // The footer is removed before it is added, so repeated local searches never stack
            // duplicate footers. The footer only appears in local mode with a non-blank key.
            sortListViewSelectMemsShare.removeFooterView(remoteView);
            sortListViewSelectMemsShare.addFooterView(remoteView, null, true);
        }
        else
        {
            sortListViewSelectMemsShare.removeFooterView(remoteView);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        View view = View.inflate(this, R.layout.sortlist_main, null);
        view.setOnClickListener(new RootClickListener(this));
        setContentView(view);
        mContext = this;
        
        // The group-space id is optional; without it, groupSpaceId stays null.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("groupSpaceId"))
        {
            groupSpaceId = getIntent().getExtras().getString("groupSpaceId");
        }
        // Only the key's presence counts: any value stored under "isGroupSpace", even false,
        // switches the screen into group-space search.
        if(getIntent().getExtras() != null&&getIntent().getExtras().containsKey("isGroupSpace"))
        {
        	isGroupSpace = true;
        }
        
        // The DAO, executor and service are created before initViews and initData, because
        // initData starts local loading on executorService.
        gsMemberController = new ContactMemberDao(this,handlerContactAdapter);
        executorService = Executors.newSingleThreadExecutor();
        controller = new FriendService(this, handler);
        // Views must exist before initData, which sets the button text, attaches the adapter to
        // the list and calls loadViewUtil.
        initViews(view);
        
        initData();
    }
    
    /**
     * Sets the button title (the intent's titleText or a default), builds the unsorted adapter
     * with a cap of 20 selections, restores any preselected uids and names from the intent, and
     * starts the background load of local members.
     */
    private void initData()
    {
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("titleText"))
        {
            titleText = getIntent().getExtras().getString("titleText");
        }
        else
        {
            titleText = getResources().getString(R.string.bbs_invite);
        }
        okBut.setText(titleText);
        contactAdapter = new ContactMemberAdapter(mContext, null, adapterHandler, true);
        contactAdapter.setSort(false);
        contactAdapter.setMaxSelected(20);
        sortListViewSelectMemsShare.setAdapter(contactAdapter);
        String selected = getIntent().getStringExtra("selected");
        String selectedName = getIntent().getStringExtra("selectedName");
        if (!TextUtils.isEmpty(selected))
        {
            // The preselected uids and names arrive as two separate strings and are passed to the
            // adapter unchanged.
            contactAdapter.setSeletedMems(selected, selectedName);
        }
        
        topic = (TopicEntity)getIntent().getExtras().get("groupSpaceTopic");
        
        loadViewUtil.endLoading();
        // Local loading runs on the single-thread executor, so repeated loads queue up rather than
        // run in parallel.
        executorService.execute(new LoadLocalDataRunnable(this));/* 启动一个线程从本地加载本群成员 */
    }
    
    private void initViews(View view)
    {
        // 初始化ui
        okBut = (Button)view.findViewById(R.id.ok);
        scroll = (HorizontalScrollView)view.findViewById(R.id.scroll);
        view.findViewById(R.id.tmp).setVisibility(View.VISIBLE);
        this.selectedMemsLayout = (LinearLayout)view.findViewById(R.id.selectedMemsLayout);
        sideBarSelectMemsShare = (SideBar)view.findViewById(R.id.sidrbar);
        // The alphabet side bar is hidden because the adapter is set to unsorted in initData.
        sideBarSelectMemsShare.setVisibility(View.GONE);
        dialog = (TextView)view.findViewById(R.id.dialog);
        commonTitleBarSelectMemsShare = (CommonTitleBar)view.findViewById(R.id.titleBar);
        commonTitleBarSelectMemsShare.setLeftVisiable(View.VISIBLE);
        commonTitleBarSelectMemsShare.setLeftClickListener(new InviteLeftClickListener(this));
        commonTitleBarSelectMemsShare.getTitleText().setTextColor(Color.WHITE);
        commonTitleBarSelectMemsShare.setTitleText(R.string.groupspace_common_select_member, null);
        commonTitleBarSelectMemsShare.setRightVisiable(View.GONE);
        okBut.setOnClickListener(new OkClickListener(this));
        
        sideBarSelectMemsShare.setTextView(dialog);
        
        sortListViewSelectMemsShare = (ListViewExt)view.findViewById(R.id.country_lvcountry);
        
        sortListViewSelectMemsShare.setCanHeaderPull(false);
        // Footer pull starts enabled, but updateView turns it off whenever local results are
        // shown.
        sortListViewSelectMemsShare.setCanFooterPull(true);
        sortListViewSelectMemsShare.setRefleshListener(new RefreshListener(this));
        commonTitleBarSelectMemsShare.setOnTouchListener(new TitleBarTouchListener(this));
        sortListViewSelectMemsShare.setOnTouchListener(new ListTouchListener(this));
        
        sideBarSelectMemsShare.setOnTouchingLetterChangedListener(new SideBarLetterListener(this));
        
        mClearEditTextSelectMemsShare = (ClearEditText)view.findViewById(R.id.filter_edit);
        mClearEditTextSelectMemsShare.setHandler(adapterHandler);
        mClearEditTextSelectMemsShare.addTextChangedListener(new SearchTextWatcher(this));
        
        loadViewUtil = new LoadingEmptyHelper(view, sortListViewSelectMemsShare);
        
        // Builds the footer row that, when clicked, offers remote results. It is added to and
        // removed from the list only by updateView.
        remoteView = new TextView(this);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        remoteView.setGravity(Gravity.CENTER);
        remoteView.setPadding(8, 24, 8, 24);
        remoteView.setTextSize(16);
        remoteView.setTextColor(getResources().getColor(R.color.base_color));
        remoteView.setText(R.string.invite_show_remote_user);
        
        remoteView.setLayoutParams(lp);
        
        remoteView.setOnClickListener(new RemoteViewClickListener(this));
    }
    
    /**
     * 根据返回的失败列表提示邀请成功和已邀请的成员，发送广播后关闭页面
     */
    void finish(Message msg)
    {
        ArrayList<String> uids = new ArrayList<String>();
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> inviteSuccessinviteSucces = new ArrayList<String>();
        // Works on copies, so uidList and nameList themselves are not changed.
        uids.addAll(uidList);
        names.addAll(nameList);
        inviteSuccessinviteSucces.addAll(nameList);
        String errorList = msg.getData().getString("errorList");
        
        StringBuffer sbsuccess = new StringBuffer();
        StringBuffer sbFail = new StringBuffer();
        if (StringUtils2.isNoBlank(errorList))
        {
            if (errorList.toString().contains(";"))
            {
                String[] errorArr = errorList.toString().split(";");
                for (String error : errorArr)
                {
                    if (uids.indexOf(error) != -1)
                    {
                        // Guards against a uid whose index has no matching name, which happens
                        // when the two lists differ in length.
                        if (uids.indexOf(error) < names.size())
                        {
                            sbFail.append((names.get(uids.indexOf(error))) + ";");
                            inviteSuccessinviteSucces.remove(names.get(uids.indexOf(error)));
                        }
                    }
                }
            }
            else
            {
                if (uids.indexOf(errorList) != -1)
                {
                    if (uids.indexOf(errorList) < names.size())
                    {
                        sbFail.append((names.get(uids.indexOf(errorList))) + ";");
                        inviteSuccessinviteSucces.remove(names.get(uids.indexOf(errorList)));
                    }
                    
                }
                
            }
            
        }
        
        // Successful names are joined with no separator between them.
        for (String success : inviteSuccessinviteSucces)
        {
            sbsuccess.append(success);
            
        }
        
        String successStr = sbsuccess.length() > 0 ? sbsuccess.toString() + this.mContext.getString(R.string.bbs_invite_success) : "";
        String failStr = sbFail.length() > 0 ? sbFail.toString() + this.mContext.getString(R.string.bbs_invite_already) : "";
        
        // Both parts are always joined by a space, even when one of them is empty.
        CommonUtils.showMsg(mContext, successStr + " " + failStr, 4L);
        
        Intent intent = new Intent();
        // Listeners registered for this action are told the invitation finished before the screen
        // closes.
        intent.setAction("activity_groupspace_invite_member");
        // 发送广播
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        finish();
    }
    
    /**
     * Adds a chip for the member, tagged with its uid so delUser can find it. The chip shows the
     * nickname, or the user name when there is no nickname.
     */
    public void addUser(final ContactMember member)
    {
        View v = LayoutInflater.from(this).inflate(R.layout.item_selected_member, null);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        ImageView logo = (ImageView)v.findViewById(R.id.select_user_logo);
        TextView name = (TextView)v.findViewById(R.id.select_user_name);
        v.setTag(member.getUid());
        ImageCache.setImage(member.getUserImageUrl(), logo, "photo");
        name.setText(member.getNickname() != null ? member.getNickname() : member.getUserName());
        v.setOnClickListener(memberClickListener);
        this.selectedMemsLayout.addView(v, params);
        // The scroll to the strip's end is delayed 300 ms so the new chip is laid out before
        // scrolling.
        handlerContactAdapter.postDelayed(this.scrollRun, 300);
        okBut.setText(titleText + " (" + selectedMemsLayout.getChildCount() + ")");
        // Registers a layout listener on the first chip each time a member is added.
        selectedMemsLayout.getChildAt(0).getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
    }
    
    /**
     * Clears focus from the search box and hides the soft keyboard, using the window token of
     * whatever view currently holds focus. Nothing is hidden when no view is focused.
     */
    public void hideandrequest()
    {
        mClearEditTextSelectMemsShare.clearFocus();
        if (mContext instanceof Activity)
        {
            View currentFocus = ((Activity)mContext).getCurrentFocus();
            if (currentFocus != null)
            {
                ((InputMethodManager)(mContext.getSystemService(Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏软键盘
            }
            
        }
    }
}
