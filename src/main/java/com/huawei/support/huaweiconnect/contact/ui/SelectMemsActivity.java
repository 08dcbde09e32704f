/*
 * Lets the user pick contacts from a searchable, alphabet-indexed list, with a selection limit of
 * 50 set on the adapter. Each pick shows as a chip in a horizontal strip above the list. Intent
 * extras set the title, button text, empty-selection message, an "only" flag and preselected
 * members, and LoadMembersTask loads members on a single-thread executor. addUser and delUser keep
 * the strip and the confirm button's count in step, while ConfirmClickListener decides what
 * confirming does. The "activity.finish.memberlist" local broadcast is handed to
 * FinishActivityReceiver.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.listview.ListViewExt;
import com.huawei.support.huaweiconnect.common.component.sortlistview.ClearEditText;
import com.huawei.support.huaweiconnect.common.component.sortlistview.SideBar;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;
import com.huawei.support.huaweiconnect.common.component.viewutils.LoadingEmptyHelper;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;
import com.huawei.support.huaweiconnect.contact.adapter.ContactMemberAdapter;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.contact.storage.ContactMemberDao;
import com.huawei.support.huaweiconnect.main.FinishActivityReceiver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 选择成员
 */
public class SelectMemsActivity extends Activity {
    /**
     * Shared with the adapter and refilled in place by LoadMembersTask and updateView, so the
     * adapter sees the changes after notifyDataSetChanged.
     */
    List<ContactMember> dataList = new ArrayList<ContactMember>();

    ContactMemberAdapter adapter;

    private SideBar sideBarSelectMems;

    private TextView dialog;

    ListViewExt sortListViewSelectMems;

    ClearEditText mClearEditTextSelectMems;

    LoadingEmptyHelper loadViewUtil;

    private ExecutorService executorService;

    /**
     * contactDao
     */
    ContactMemberDao controller;

    /**
     * LoadMembersTask sends this code to handlerContactAdapter after each load.
     */
    public static final int MSG_LOAD_DATA = 1;
    public static final int MSG_CLEAR_EDITE_TEXT = 18;

    /**
     * Shown when confirming with nothing selected; it is read from the "emptyMsg" extra only when
     * "titleText" is also present, and is null otherwise.
     */
    String emptyMsg;
    public static final int MSG_CLEAR_EDITE_FOCUS = 20;

    public static final int MSG_ONLY_SELECTED = 22;

    private CommonTitleBar commonTitleBarSelectMems;

    /**
     * 
     * 已选择的成员
     */
    LinearLayout selectedMemsLayout;

    /**
     * 选择完成
     */
    private Button okBut;

    /**
     * 使用ClearEditText配合handler，传递消息
     */
    Handler clearEditHandler = new SelectMemsResultHandler(this);

    /**
     * Base confirm-button text; addUser and delUser append the count, so with two chips it reads
     * titleText followed by " (2)".
     */
    private String titleText;

    Context mContext;

    HorizontalScrollView scroll;

    /**
     * Handler for MSG_LOAD_DATA from LoadMembersTask; addUser also posts scrollRun on it.
     */
    Handler handlerContactAdapter = new SelectMemsHandler(this);

    View.OnClickListener memberClickListener = new SelectedMemClickListener(this);

    FinishActivityReceiver finishReceiver;

    LocalBroadcastManager lbm;

    private LinearLayout.LayoutParams viewParams;

    /**
     *
     * 更新成员
     */

    protected UpdateViewRunnable searchMem = null;

    private boolean only = false;

    /**
     * Chip width in pixels; 60 is the starting value that ItemWidthLayoutListener tests for and
     * replaces with the measured width of the first chip.
     */
    int itemWidth = 60;

    /**
     * Width 0 and height -2 (WRAP_CONTENT); ItemWidthLayoutListener sets the width later.
     */
    RelativeLayout.LayoutParams scrollParam = new RelativeLayout.LayoutParams(0, -2);

    private Runnable scrollRun = new ScrollRunnable(this);

    private int type;

    /**
     * Reads the launch extras, builds the adapter and queues the member load; it must run after
     * initViews, whose views it uses, and after executorService is created.
     */
    private void initData() {
        only = getIntent().getBooleanExtra("only", false);
        if(only){
            // 8 is View.GONE, which hides the title bar's right button.
            commonTitleBarSelectMems.setRightVisiable(8 );
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("titleText")) {
            titleText = getIntent().getExtras().getString("titleText");
            emptyMsg = getIntent().getExtras().getString("emptyMsg");
        } else {
            titleText = getResources().getString(R.string.groupspace_common_ok);
        }
        okBut.setText(titleText);
        adapter = new ContactMemberAdapter(mContext, dataList, clearEditHandler, true, only);
        adapter.setMaxSelected(50);
        sortListViewSelectMems.setAdapter(adapter);
        String selected = getIntent().getStringExtra("selected");
        String selectedName = getIntent().getStringExtra("selectedName");
        // Preselection is skipped for a null or empty "selected" extra; both strings go to the
        // adapter as they are.
        if (!TextUtils.isEmpty(selected)) {
            adapter.setSeletedMems(selected, selectedName);
        }
        // The load runs off the main thread and reports back through handlerContactAdapter.
        executorService.execute(new LoadMembersTask(this));
    }

    private void initViews(View v) {
        scroll = (HorizontalScrollView) v.findViewById(R.id.scroll);
        v.findViewById(R.id.tmp).setVisibility(View.VISIBLE);
        selectedMemsLayout = (LinearLayout) v.findViewById(R.id.selectedMemsLayout);
        sideBarSelectMems = (SideBar) v.findViewById(R.id.sidrbar);
        dialog = (TextView) v.findViewById(R.id.dialog);
        commonTitleBarSelectMems = (CommonTitleBar) v.findViewById(R.id.titleBar);
        commonTitleBarSelectMems.setLeftVisiable(View.VISIBLE);
        commonTitleBarSelectMems.setLeftClickListener(new BackClickListener(this));
        commonTitleBarSelectMems.getTitleText().setTextColor(Color.WHITE);
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("titleBar")) {
            String title = getIntent().getExtras().getString("titleBar");
            commonTitleBarSelectMems.setTitleText(title);

        } else {
            commonTitleBarSelectMems.setTitleText(R.string.groupspace_common_select_member, null);
        }
        commonTitleBarSelectMems.setRightVisiable(View.GONE);
        okBut = (Button) v.findViewById(R.id.ok);
        // Disabled until addUser adds the first chip; delUser disables it again when the last chip
        // goes.
        okBut.setEnabled(false);
        okBut.setOnClickListener(new ConfirmClickListener(this));
        sideBarSelectMems.setTextView(dialog);
        sortListViewSelectMems = (ListViewExt) v.findViewById(R.id.country_lvcountry);
        // Both pull directions are off, so dragging never refreshes this list.
        sortListViewSelectMems.setCanHeaderPull(false);
        sortListViewSelectMems.setCanFooterPull(false);
        loadViewUtil = new LoadingEmptyHelper(v, sortListViewSelectMems);
        commonTitleBarSelectMems.setOnTouchListener(new SelectMemsTouchListener(this));
        sortListViewSelectMems.setOnTouchListener(new SelectMemsBodyTouchListener(this));
        sideBarSelectMems.setOnTouchingLetterChangedListener(new SelectMemsSideBarListener(this));
        mClearEditTextSelectMems = (ClearEditText) v.findViewById(R.id.filter_edit);
        mClearEditTextSelectMems.setHandler(clearEditHandler);
        mClearEditTextSelectMems.addTextChangedListener(new SelectMemsTextWatcher(this));
    }

    /**
     * 更新数据
     *
     * @param data
     */
    private void updateView(String data) {
        // On an empty result the end text tells a search with no hits (any non-null data, even "")
        // apart from having no friends at all (null).
        loadViewUtil.endLoading();
        dataList.clear();
        List<ContactMember> list = controller.loadAllMemberLocal(data);
        if (list != null && list.size() != 0) {
            dataList.addAll(list);
        } else {
            if (data != null) {
                loadViewUtil.setEndloadingText(R.string.contact_no_friend_search);
            } else {
                loadViewUtil.setEndloadingText(R.string.contact_no_friend);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新Runnable
     *
     */
    class UpdateViewRunnable implements Runnable {
        String query;

        UpdateViewRunnable(String query) {
            this.query = query;
        }

        @Override
        public void run() {
            updateView(query);
        }
    }

    /**
     * 添加选择成员
     *
     * @param user
     */
    public void addUser(ContactMember user) {
        // The chip is tagged with the uid so delUser can find it, shows the nickname or the user
        // name when that is null, and is removed on tap through memberClickListener.
        View view = LayoutInflater.from(this).inflate(R.layout.item_selected_member, null);
        viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewParams.gravity = Gravity.CENTER_VERTICAL;
        ImageView userImg = (ImageView) view.findViewById(R.id.select_user_logo);
        TextView nameTv = (TextView) view.findViewById(R.id.select_user_name);
        view.setTag(user.getUid());
        ImageCache.setImage(user.getUserImageUrl(), userImg, "photo");
        nameTv.setText(user.getNickname() != null ? user.getNickname() : user.getUserName());
        view.setOnClickListener(memberClickListener);
        selectedMemsLayout.addView(view, viewParams);
        // ScrollRunnable scrolls the strip by one chip width 300 ms later.
        handlerContactAdapter.postDelayed(scrollRun, 300);
        // With three chips the button reads titleText + " (3)" and is enabled.
        okBut.setText(titleText + " (" + selectedMemsLayout.getChildCount() + ")");
        okBut.setEnabled(true);
        // A new listener is attached to the first chip on every add, but it only acts while
        // itemWidth is still 60.
        selectedMemsLayout.getChildAt(0).getViewTreeObserver().addOnGlobalLayoutListener(new ItemWidthLayoutListener(this));
    }

    /**
     *
     * 删除用户
     */
    final void delUser(String uid) {
        // Removes chips whose tag equals uid, then shows the new count on the button, or restores
        // the plain text and disables the button when no chips remain; e.g. removing one of three
        // chips gives " (2)".
        for (int i = 0; i < selectedMemsLayout.getChildCount(); i++) {
            View v = selectedMemsLayout.getChildAt(i);
            if (v.getTag().toString().equals(uid)) {
                selectedMemsLayout.removeView(v);
            }
        }
        if (selectedMemsLayout.getChildCount() > 0) {
            okBut.setText(titleText + " (" + selectedMemsLayout.getChildCount() + ")");
        } else {
            okBut.setEnabled(false);
            okBut.setText(titleText);
        }
    }

    public void hideandrequest() {
        // Drops search focus, then hides the keyboard through whichever view is now focused;
        // nothing happens when no view is focused.
        mClearEditTextSelectMems.clearFocus();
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
     * Joins names by appending "name," for each and cutting the last character, e.g. [A, B] gives
     * "A,B"; it needs at least one name, since an empty list makes substring(0, -1) throw.
     */
    final String getNicknames(List<String> names) {
        String namesteinName = "";
        Iterator iterator = names.iterator();
        while (iterator.hasNext()) {
            String name = (String) iterator.next();
            namesteinName += name + ",";
        }
        return namesteinName.substring(0, namesteinName.length() - 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.sortlist_main, null);
        view.setOnClickListener(new RootClickListener(this));
        setContentView(view);
        mContext = this;
        // controller and executorService must exist before initData, which queues LoadMembersTask
        // and so needs both.
        controller = new ContactMemberDao(SelectMemsActivity.this, handlerContactAdapter);
        executorService = Executors.newSingleThreadExecutor();
        initViews(view);
        initData();
        // lbm is set after initData, and DiscussionCreateCallback uses it later to broadcast.
        lbm = LocalBroadcastManager.getInstance(this);
        finishReceiver = new FinishActivityReceiver(mContext);
        IntentFilter finishmem = new IntentFilter();
        finishmem.addAction("activity.finish.memberlist");
        // onDestroy unregisters this receiver again.
        lbm.registerReceiver(finishReceiver, finishmem);
    }

    @Override
    public void onDestroy() {
        lbm.unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

}
