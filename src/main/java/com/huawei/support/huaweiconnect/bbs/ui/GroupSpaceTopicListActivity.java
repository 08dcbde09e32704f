/*
 * Shows the topic list of one group space, which arrives as the "groupspace" parcelable extra,
 * above a header with the logo, member and post counts, description, a join/invite button and a
 * filter popup. onCreate builds the views in a fixed order. It then asks a
 * CategoryIndexController, which is given this activity's handler, for categories and the first
 * page of topics, and registers two local broadcast receivers that trigger reloads.
 * topicLoadSuccess reads a result Message, updates the header from optional bundle keys and ends
 * in setListData, which appends to or replaces the adapter's list according to loadType.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.adapter.TopicListAdapter;
import com.huawei.support.huaweiconnect.bbs.request.CategoryIndexController;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpaceCategoryDto;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.bbs.entity.TopicType;
import com.huawei.support.huaweiconnect.bbs.links.GroupJoinHelper;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.component.listview.ListViewExt;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;
import com.huawei.support.huaweiconnect.common.component.viewutils.LoadingEmptyHelper;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.HtmlUtils;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.main.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class GroupSpaceTopicListActivity extends EditableActivity {
    private ImageView                              iv_move_reply;
    private ImageView                              iv_new_reply;
    private ImageView                              iv_new_topic;
    private ImageView                              iv_move_view;
    private ImageView                              iv_default_sort;
    private TextView                               tv_cancel;
    private TextView                               tv_confirm;
    private RelativeLayout                         rl_default_sort;
    private RelativeLayout                         rl_new_reply;
    private RelativeLayout                         rl_move_reply;
    private RelativeLayout                         rl_move_view;
    private RelativeLayout                         rl_new_topic;
    private View                                   alphView;
    /**
     * itemSort and chooseClass are parallel arrays filled by setItemChoose: index i is both the
     * sort row and its tick mark for order code i.
     */
    private View[]                                 itemSort;
    private View[]                                 chooseClass;
    Context                                        context;
    CommonTitleBar                                 titleBar;
    LoadingEmptyHelper                             loadingUtil;
    ListViewExt                                    topicListView;
    RelativeLayout                                 newMemberExamine;
    private TextView                               groupMbrnum;
    private TextView                               groupPostnum;
    private TextView                               groupDescribe;
    /**
     * 图片、按钮
     */
    private ImageView                              groupspacePhoto;
    Button                                         btOperate;
    private ImageView                              examineIcon;
    private ImageView                              examineCancel;
    private ImageView                              post_topic;
    PopupWindow                                    popWindow;
    GroupSpace                                     groupSpace;
    /**
     * GroupSpace主题列表
     */
    TopicListAdapter                               groupSpaceTopicsAdapter;
    /**
     * The adapter is built over this list in initUI.
     */
    private List<TopicEntity>                      topics              = new ArrayList<TopicEntity>();
    List<GroupSpaceCategoryDto>                    categories          = new ArrayList<GroupSpaceCategoryDto>();
    List<GroupSpaceCategoryDto>                    categories_extra    = null;
    /**
     * "0" selects the synthetic "all" type that setListData puts first in typeClassList.
     */
    String                                         currentSearchType   = "0";
    /**
     * Sort code as a decimal string, used as an index into itemSort and chooseClass; "0" is the
     * default sort.
     */
    String                                         currentSearchTypeValue = "0";
    /**
     * Page size for every topic request; both loadData and CategoriesReceiver ask for offset 0
     * with this size.
     */
    final private int                              size                = 10;
    /**
     * Starts as load-more, so the first result is appended to the empty adapter; reload paths
     * switch it to LOAD_TYPE_RELOAD so the result replaces the list instead.
     */
    String                                         loadType            = LOAD_TYPE_LOADMORE;

    private static final String                    LOAD_TYPE_LOADMORE  = "0";
    private static final String                    LOAD_TYPE_RELOAD    = "1";
    ArrayList<TopicType>                           typeClassList       = new ArrayList<TopicType>();
    LinearLayout                                   ll_topic_typeclass;
    boolean                                        haveData            = false;
    /**
     * 进入共享空间就显示弹出框提示
     */
    boolean                                        showExamineInfo     = true;
    CategoryIndexController                        controller;
    // 监听类
    private View.OnClickListener onClickListener       = new TypeClassClickListener(
                                                            this);
    private CategoriesReceiver                     receiver;
    private JoinOrOutGroupSpaceReceiver            joinOrOutGroupSpaceReceiver;

    /**
     * Set from the result bundle; 1 together with a positive memberNumForCheck shows the examine
     * banner and icon.
     */
    int hasCheckUserPrivilege = 0;
    int memberNumForCheck     = 0;
    /**
     * Count returned by the request-code-100 result; it is compared with memberNumForCheck but
     * never subtracted from it.
     */
    int operateCount          = 0;

    private Handler            handler                              = new TopicListHandler(
                                                            this);

    private void findViews() {
        newMemberExamine = (RelativeLayout) findViewById(R.id.rl_new_member_examine_alert);
        examineCancel = (ImageView) findViewById(R.id.iv_cancel);
        post_topic = (ImageView) findViewById(R.id.post_topic);
        alphView = (View) findViewById(R.id.alphView);
        // Alpha on a 0-255 scale, so 150 is about 59% opaque; the view stays invisible until alph
        // is called.
        alphView.getBackground().setAlpha(150);
        alphView.setVisibility(View.INVISIBLE);

        groupspaceInfo = (RelativeLayout) findViewById(R.id.ll_groupspace_info);
        groupspacePhoto = (ImageView) findViewById(R.id.iv_groupPhoto);
        groupMbrnum = (TextView) findViewById(R.id.tv_group_mbrnum);
        groupPostnum = (TextView) findViewById(R.id.tv_group_postnum);
        groupDescribe = (TextView) findViewById(R.id.tv_group_describe);

        btOperate = (Button) findViewById(R.id.bt_join);

        examineIcon = (ImageView) findViewById(R.id.iv_new_member_examine_icon);
        titleBar = (CommonTitleBar) findViewById(R.id.titleBar);

        titleBar.getViewTreeObserver().addOnGlobalLayoutListener(
                new TitleBarLayoutListener(this));
        titleBar.setRightBg(R.drawable.shaixuan);
        // Reads groupSpace, so onCreate must set it from the intent before calling findViews.
        titleBar.setTitleText(0, groupSpace.getGroupSpaceName());

        topicListView = (ListViewExt) findViewById(R.id.groupspace_topic_listview);

        // Wraps the list view so startLoading and endLoading can switch between the loading state
        // and the list.
        loadingUtil = new LoadingEmptyHelper(this, topicListView);
    }

    /**
     * 初始化分类筛选弹出框
     */
    public void initPopWindow() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.topiclist_typeclass_popupwindow, null);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);

        rl_default_sort = (RelativeLayout) view
                .findViewById(R.id.rl_default_sort);
        iv_default_sort = (ImageView) view.findViewById(R.id.iv_default_sort);
        rl_new_reply = (RelativeLayout) view.findViewById(R.id.rl_new_reply);
        iv_new_reply = (ImageView) view.findViewById(R.id.iv_new_reply);
        rl_new_topic = (RelativeLayout) view.findViewById(R.id.rl_new_topic);
        iv_new_topic = (ImageView) view.findViewById(R.id.iv_new_topic);
        rl_move_reply = (RelativeLayout) view.findViewById(R.id.rl_move_reply);
        iv_move_reply = (ImageView) view.findViewById(R.id.iv_move_reply);
        rl_move_view = (RelativeLayout) view.findViewById(R.id.rl_move_view);
        iv_move_view = (ImageView) view.findViewById(R.id.iv_move_view);
        ll_topic_typeclass = (LinearLayout) view
                .findViewById(R.id.ll_topic_typeclass);

        // getDefOption attaches listeners to tv_cancel and tv_confirm, so it must run after those
        // lookups.
        popWindow = getDefOption(view);
    }

    /**
     * 外围的半透明界面的设置和以及弹出框的详细信息的一些设置
     */
    private PopupWindow getDefOption(View v) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Popup is 70% of the screen width and full height; on a 1080-pixel-wide screen that is
        // (int)(756.0) = 756 pixels.
        PopupWindow pw = new PopupWindow(v, (int) (dm.widthPixels * 0.7),
                dm.heightPixels);
        v.setOnClickListener(new TypePopupDismissClickListener(this, pw));
        pw.setContentView(v);
        tv_cancel.setOnClickListener(new TypePopupCancelClickListener(this, pw));
        tv_confirm.setOnClickListener(new TypePopupConfirmClickListener(this, pw));
        pw.setOnDismissListener(new TypePopupDismissListener(this));
        // A non-null background together with outside-touchable lets a touch outside the popup
        // dismiss it on older Android versions.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        pw.setFocusable(true);

        return pw;
    }

    private RelativeLayout groupspaceInfo;

    private void initUI() {
        titleBar.setRightClickListener(new ShowTypePopupClickListener(this));
        groupSpaceTopicsAdapter = new TopicListAdapter(context, topics);
        topicListView.setAdapter(groupSpaceTopicsAdapter);
        topicListView.setRefleshListener(new TopicListRefreshListener(this));
    }

    /**
     * 加载主题列表
     */
    final void loadData() {
        // Uses the active filter (currentSearchType, currentSearchTypeValue), not the pending
        // typeClass_ values edited in the popup.
        controller.obtainIndexTopic(groupSpace.getGroupSpaceId(),
                currentSearchType, currentSearchTypeValue, 0,
                size);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityNavigator.getInstance().add(this);
        setContentView(R.layout.activity_groupspace_topic);
        context = this;

        if (getIntent() != null && getIntent().getExtras() != null) {
            groupSpace = getIntent().getExtras().getParcelable(
                    "groupspace");
        }
        // The controller is created before findViews and asks for categories before any view
        // exists, so its results must come back through the handler later rather than during this
        // call.
        controller = new CategoryIndexController(handler, context);
        controller.obtainIndexCategory(groupSpace.getGroupSpaceId());

        // Order matters: setListeners and initUI use views that findViews looks up, and
        // initPopWindow creates popWindow.
        findViews();
        initPopWindow();
        setListeners();
        initUI();

        // Shows the loading state before the first request; the empty text is set for when no
        // topics come back.
        loadingUtil.startLoading();
        loadingUtil.setEndloadingText(R.string.mysetting_no_publish);
        loadData();
        receiver = new CategoriesReceiver();
        IntentFilter filter = new IntentFilter("categories");
        // Both receivers use LocalBroadcastManager and are unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        joinOrOutGroupSpaceReceiver = new JoinOrOutGroupSpaceReceiver();
        IntentFilter joinOrOutFilter = new IntentFilter("activity.join.or.out.groupspace");
        LocalBroadcastManager.getInstance(context).registerReceiver(joinOrOutGroupSpaceReceiver, joinOrOutFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(joinOrOutGroupSpaceReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent is ignored for every request code.
        if (null != data) {
            switch (requestCode) {
            // Reloads only when the child returned "success" set to true; otherwise the list is
            // left as is.
            case 1:
                if (data.hasExtra("success")
                        && data.getBooleanExtra("success", false)) {
                    loadType = LOAD_TYPE_RELOAD;
                    loadData();
                }
                break;
            case 100:
                operateCount = data.getIntExtra("data", 0);
                // Example: with 3 pending members and an operateCount of 3, 3 - 3 = 0, so the
                // banner and icon are hidden; an operateCount of 2 leaves both visible.
                if (memberNumForCheck - operateCount <= 0) {
                    newMemberExamine.setVisibility(View.GONE);
                    examineIcon.setVisibility(View.GONE);
                }
                break;
            default:
                break;
            }
        }

    }

    /**
     * 加入或退出共享空间后重新加载数据
     */
    private class JoinOrOutGroupSpaceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the expected action triggers a reload with the current filter kept.
            if ("activity.join.or.out.groupspace".equals(intent.getAction())) {
                loadingUtil.startLoading();
                loadingUtil.setEndloadingText(R.string.mysetting_no_publish);
                loadType = LOAD_TYPE_RELOAD;
                loadData();
            }
        }

    }
    
    class CategoriesReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Resets the filter to all types and the default sort, then reloads; unlike the join
            // receiver it does not show the loading state first.
            if (intent.getAction().equals("categories")) {
                currentSearchType = "0";
                loadType = LOAD_TYPE_RELOAD;
                currentSearchTypeValue = "0";
                controller.obtainIndexTopic(groupSpace.getGroupSpaceId(),
                        currentSearchType, currentSearchTypeValue,
                        0, size);
            }
        }
    }

    /**
     * 将分类数据中的HTML内容转换后复制为新的列表
     */
    final List<GroupSpaceCategoryDto> parseHtml(
            ArrayList<GroupSpaceCategoryDto> result) {
        // Builds fresh DTOs holding only the HTML-decoded id and name; other fields of the input
        // entries are not copied.
        List<GroupSpaceCategoryDto> giniusCategories = new ArrayList<GroupSpaceCategoryDto>();
        for (int i = 0; i < result.size(); i++) {
            GroupSpaceCategoryDto category = new GroupSpaceCategoryDto();
            category.setId(HtmlUtils.parseHtml(result.get(i).getId()));
            category.setName(HtmlUtils.parseHtml(result.get(i).getName()));
            giniusCategories.add(category);
        }
        return giniusCategories;
    }

    String                       typeClass_typeId;
    String                       typeClass_orderBy;

    /**
     * 监听弹出框内的event事件
     */
    final void setItemChoose() {
        // Copies the active filter into the pending fields so the popup opens with the current
        // choice ticked.
        typeClass_typeId = currentSearchType;
        typeClass_orderBy = currentSearchTypeValue;

        // Rows are rebuilt on every call, so changes to typeClassList show up the next time the
        // popup opens.
        ll_topic_typeclass.removeAllViews();
        
        for (int i = 0; i < typeClassList.size(); i++) {
            TopicType typeClass = typeClassList.get(i);
            LinearLayout layout = null;            
            layout = (LinearLayout) LayoutInflater.from(context).inflate(
                    R.layout.topic_typeclass_item, null);
            // The row's tag holds its type id for the shared click listener.
            layout.setTag(typeClass.getTypeid());
            TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
            ImageView iv = (ImageView) layout.findViewById(R.id.iv_move_reply);
            tv_title.setText(typeClass.getName());

            // With type "0" the first row, the "all" entry from setListData, is ticked; otherwise
            // the row whose type id matches is ticked.
            if (typeClass_typeId.equals("0") && i == 0) {
                iv.setVisibility(View.VISIBLE);
            } else if (typeClass_typeId.equals(typeClassList.get(i).getTypeid())) {
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.GONE);
            }
            ll_topic_typeclass.addView(layout);

            layout.setOnClickListener(onClickListener);
        }

        // Index order fixes the sort codes: 0 default, 1 new reply, 2 move reply, 3 move view, 4
        // new topic.
        itemSort = new View[] { rl_default_sort, rl_new_reply, rl_move_reply,
                rl_move_view, rl_new_topic };
        chooseClass = new View[] { iv_default_sort, iv_new_reply,
                iv_move_reply, iv_move_view, iv_new_topic };

        for (int i = 0; i < itemSort.length; i++) {
            // Example: typeClass_orderBy "2" ticks only iv_move_reply; a value outside "0" to "4"
            // ticks none.
            if ((i + "").equals(typeClass_orderBy)) {
                chooseClass[i].setVisibility(View.VISIBLE);
            } else {
                chooseClass[i].setVisibility(View.GONE);
            }
        }

        for (int i = 0; i < itemSort.length; i++) {
            // Each row gets its own listener that carries its index as the sort code.
            itemSort[i].setOnClickListener(new OrderByClickListener(i));
        }
    }

    public void setListeners() {
        newMemberExamine.setOnClickListener(new NewMemberExamineClickListener(this));

        examineCancel.setOnClickListener(new HideExamineClickListener(this));

        topicListView
                .setOnItemClickListener(new TopicItemClickListener(this));
        btOperate.setOnClickListener(new JoinOrInviteClickListener(this));

        groupspaceInfo.setOnClickListener(new GroupSpaceDetailClickListener(this));
        post_topic.setOnClickListener(new PostTopicClickListener(this));
    }

    private void setListData(Message msg) {
        // Rebuilds the type list on every result, always with the synthetic "all" entry (type id
        // "0") first.
        typeClassList.clear();
        TopicType topicTypeAll = new TopicType();
        topicTypeAll.setName(context.getResources().getString(R.string.typeclass_all));
        topicTypeAll.setTypeid("0");
        typeClassList.add(topicTypeAll);

        ArrayList<TopicType> typeclasses = msg.getData().getParcelableArrayList("typelist");
        if (typeclasses != null) {
            typeClassList.addAll(typeclasses);
        }
        haveData = true;
        List<TopicEntity> result = msg.getData().getParcelableArrayList(
                "data");
        // No "data" list: stop(-1) ends the pull state and the adapter is left unchanged.
        if (result == null) {
            topicListView.setCanFooterPull(true);
            topicListView.stop(-1);
        } else {
            if (LOAD_TYPE_LOADMORE.equals(loadType)) {// 加载更多
                // Load-more appends; the else branch replaces the whole list.
                groupSpaceTopicsAdapter.add(result);
            } else {// 重新加载
                groupSpaceTopicsAdapter.setList(result);
                groupSpaceTopicsAdapter.notifyDataSetChanged();
            }
            // An empty adapter turns off footer pull; otherwise stop gets the size of this page,
            // for example 10 for a full page.
            if (groupSpaceTopicsAdapter.getCount() == 0) {
                topicListView.setCanFooterPull(false);
            } else {
                topicListView.setCanFooterPull(true);
                topicListView.stop(result.size());
            }
        }
    }

    /**
     * 请求帖子列表没毛病
     */
    final void topicLoadSuccess(Message msg) {
        // Every header key below is optional; a field missing from the bundle keeps its previous
        // value.
        loadingUtil.endLoading();

        groupspaceInfo.setVisibility(View.VISIBLE);

        if (msg.getData().containsKey("isJoined")) {
            int joined = msg.getData().getInt("isJoined");
            this.groupSpace.setIsJoined(joined);
            new GroupJoinHelper(context, groupSpace, btOperate)
                    .setJoinBtnText(R.string.bbs_invite)
                    .setIsUseDefaultCheckingBg(true).setBtnDisplayStatus();
    
            // Only a joined value of 1 shows the post button; any other value hides it.
            if (1 != joined) {
                // 未加入时隐藏发帖按钮
                post_topic.setVisibility(View.INVISIBLE);
            } else {
                post_topic.setVisibility(View.VISIBLE);
            }
        }

        // Read before memberNumForCheck because the banner check below uses both values from the
        // same bundle.
        if (msg.getData().containsKey("hasCheckUserPrivilege")) {
            hasCheckUserPrivilege = msg.getData().getInt(
                    "hasCheckUserPrivilege");
        }

        if (msg.getData().containsKey("memberNumForCheck")) {
            memberNumForCheck = msg.getData().getInt("memberNumForCheck");
            if (hasCheckUserPrivilege == 1 && memberNumForCheck > 0) {
                if (showExamineInfo) {
                    newMemberExamine.setVisibility(View.VISIBLE);
                }
                examineIcon.setVisibility(View.VISIBLE);
            }
        }

        if (msg.getData().containsKey("groupSpaceLogo")) {
            ImageCache.setImage(msg.getData().getString("groupSpaceLogo"),
                    groupspacePhoto, "logo");
        }

        if (msg.getData().containsKey("description")) {
            // A blank description after trimming is replaced by the "no description" string before
            // the HTML is stripped.
            String temp = msg.getData().getString("description").trim();
            if (StringUtils2.isBlank(temp)) {
                temp = getResources().getString(R.string.topiclist_no_description);
            }
            groupDescribe.setText(CommonUtils.clearHtml(temp));
        }

        if (msg.getData().containsKey("membernum")) {
            groupMbrnum.setText(msg.getData().getString("membernum"));
        }

        if (msg.getData().containsKey("topicNum")) {
            groupPostnum.setText(msg.getData().getString("topicNum"));
        }

        // Runs last, after the header, so the list and type classes update even when no header
        // keys are present.
        setListData(msg);
    }

    /**
     * Fades the dimming view from 0 to 0.7 when showing and back when hiding, over 500 ms;
     * fill-after keeps the end alpha, so a faded-out view stays VISIBLE but transparent.
     */
    public void alph(boolean show) {
        alphView.setVisibility(View.VISIBLE);
        float from = show ? 0 : 0.7f;
        float to = show ? 0.7f : 0;

        AlphaAnimation alphaAnimation = new AlphaAnimation(from, to);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setFillBefore(true);
        alphView.startAnimation(alphaAnimation);
    }

    /**
     * 排序选项的点击监听
     */
    private class OrderByClickListener implements View.OnClickListener {
        /**
         * Index into chooseClass and itemSort for this row.
         */
        private int orderBy = 0;

        public OrderByClickListener(int _orderBy) {
            orderBy = _orderBy;
        }

        @Override
        public void onClick(View v) {

            // Only moves the tick and updates the pending sort code; no request is sent here.
            for (int i = 0; i < chooseClass.length; i++) {
                if (i == orderBy) {
                    chooseClass[i].setVisibility(View.VISIBLE);
                } else {
                    chooseClass[i].setVisibility(View.GONE);
                }
            }

            typeClass_orderBy = orderBy + "";
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delegates every key to the superclass unchanged.
        return super.onKeyDown(keyCode, event);
    }
}
