/*
 * Lists the user's own forum items in one of two modes picked by the "type" intent extra: 0 shows
 * posts and replies, and any other value shows favorites and shares. Each mode has two tabs that
 * set data_type and reload. onCreate runs setData, setView, setListener and loadData in that
 * order, since each step uses objects the previous one created. MyFavorRequester fetches pages and
 * reports to TopicListHandler, which fills MyForumAdapter or shows the empty-state view.
 * DeleteFavorHandler removes the row at deleteFavorPosition on its success message. type and
 * data_type are static, so every instance of this screen shares them.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.component.CommonNavLine2;
import com.huawei.support.huaweiconnect.common.component.listview.ListViewExt;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;
import com.huawei.support.huaweiconnect.mysetting.adapter.MyForumAdapter;
import com.huawei.support.huaweiconnect.mysetting.profile.MyFavorRequester;
import com.huawei.support.huaweiconnect.mysetting.entity.MyForum;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述 : 我的论坛
 * 
 */
public class ShowTopicListActivity extends EditableActivity {

    /**
     * Values for data_type. MY_SHARE and MY_FAVOR are the tabs of mode 1, and MY_POST and MY_REPLY
     * the tabs of mode 0.
     */
    public static final int MY_SHARE = 1;
    public static final int MY_FAVOR = 2;
    public static final int MY_POST = 3;
    public static final int MY_REPLY = 4;

    /**
     * Page size for the first load; RefreshListener and TopicListHandler use a literal 10 that
     * matches it.
     */
    private final int size = 10;

    private CommonTitleBar titleBar;

    private CommonNavLine2 component_nav_line;

    Context context;

    /**
     * Created in setData with the TopicListHandler, so its responses reach that handler.
     */
    MyFavorRequester controller = null;

    ListViewExt topicListView;

    MyForumAdapter adapter = null;

    private List<MyForum> data = new ArrayList<MyForum>();

    /**
     * Static, so it keeps its last value across launches when the intent has no "type" extra. 0
     * means posts and replies, and the long-press popup needs 1.
     */
    static int type = 0;

    /**
     * Kind of list being shown, one of the MY_ constants. It is set by setData and itemClick and
     * read by the listeners to decide what to load or delete.
     */
    static int data_type = 0;

    /**
     * Built by setListener only in mode 1 and shown by ItemLongClickListener.
     */
    PopupWindow popu;

    /**
     * Row last long-pressed; ListTouchListener unselects it on the next touch.
     */
    View selected = null;

    /**
     * Adapter index of the row chosen for deletion, set by ItemLongClickListener and removed by
     * DeleteFavorHandler.
     */
    int deleteFavorPosition = 0;

    Handler deleteFavorHandler = new DeleteFavorHandler(this);

    /**
     * True until the first successful load; while it is true, TopicListHandler shows the
     * full-screen refreshing view when a request starts.
     */
    boolean isShowRefreshing = true;

    LinearLayout ll_my_operate;
    LinearLayout refeshingView = null;

    /**
     * Re-binds the popup's delete button on each long press, so it acts on the id of the row just
     * pressed rather than an earlier one.
     */
    final void deleteCollectionListener(View view, int postId) {

        LinearLayout delCollection = (LinearLayout) view.findViewById(R.id.ll_popwindow_delete);
        delCollection.setOnClickListener(new DeleteFavorClickListener(this, postId));
    }

    /**
     * Binds the same popup button as deleteCollectionListener, but to the share delete listener.
     */
    final void deleteShareListener(View view, int postId) {
        LinearLayout delShare = (LinearLayout) view.findViewById(R.id.ll_popwindow_delete);
        delShare.setOnClickListener(new DeleteShareClickListener(this, postId));
    }

    /**
     * Fills the empty-state image and text for the current data_type; any other value leaves them
     * as they are.
     */
    final void initMySettingView() {
        // 设置无数据界面
        ImageView iv_mysetting_operate = (ImageView) findViewById(R.id.iv_mysetting_operate);
        TextView tv_mysetting_operate = (TextView) findViewById(R.id.tv_mysetting_operate);

        switch (data_type) {
        case MY_POST:
            iv_mysetting_operate.setImageResource(R.drawable.icon_no_card);
            tv_mysetting_operate.setText(getResources().getString(R.string.mysetting_no_publish));
            break;
        case MY_REPLY:
            iv_mysetting_operate.setImageResource(R.drawable.icon_no_comment);
            tv_mysetting_operate.setText(getResources().getString(R.string.mysetting_no_comment));
            break;
        case MY_SHARE:
            iv_mysetting_operate.setImageResource(R.drawable.icon_no_share);
            tv_mysetting_operate.setText(getResources().getString(R.string.mysetting_no_share));
            break;
        case MY_FAVOR:
            iv_mysetting_operate.setImageResource(R.drawable.icon_no_collection);
            tv_mysetting_operate.setText(getResources().getString(R.string.mysetting_no_collection));
            break;
        default:
            break;
        }
    }

    /**
     * 功能描述 : 初始化数据
     * 
     */
    private void loadData() {
        // Clears old rows and hides the list and empty view behind the refreshing view before
        // asking for the first page (start 0, 10 rows).
        adapter.cleanData();
        topicListView.setVisibility(View.GONE);
        refeshingView.setVisibility(View.VISIBLE);
        ll_my_operate.setVisibility(View.GONE);
        controller.obtainMyForumList(data_type, 0, size);
    }

    private void setData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            if (intent.hasExtra("type")) {
                type = intent.getIntExtra("type", 0);
            }
        }
        // type 0 starts on posts; any other value starts on favorites, the first tab of that mode.
        if (type == 0) {
            data_type = MY_POST; // 我的发布
        } else {// 我的收藏、分享
            data_type = MY_FAVOR;
        }
        // handler is a field initialiser, so it already exists when this runs from onCreate.
        controller = new MyFavorRequester(context, handler);
    }

    private void setListener() {
        topicListView.setOnTouchListener(new ListTouchListener(this));
        topicListView.setRefleshListener(new RefreshListener(this));

        // Because setData has just set data_type to MY_FAVOR, this holds whenever type is 1; other
        // modes get no long-press handler or popup.
        if (type == 1 && data_type == MY_FAVOR || type == 1 && data_type == MY_SHARE) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_message_delete_collection, null);

            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popu.setOutsideTouchable(true);
            // A background drawable is set together with setOutsideTouchable so that a tap outside
            // the popup closes it.
            popu.setBackgroundDrawable(new BitmapDrawable());

            // measure(0, 0) passes UNSPECIFIED specs, which gives the popup's natural size before
            // it is ever shown; ItemLongClickListener uses that size to place it.
            view.measure(0, 0);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            topicListView.setOnItemLongClickListener(new ItemLongClickListener(this, width, height, view));
        }
        topicListView.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * 功能描述 : 加载视图
     * 
     */
    private void setView() {
        titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        component_nav_line = (CommonNavLine2) findViewById(R.id.component_nav_line);
        String[] navList = null;
        // The title and tab labels follow type: 0 loads the my-topic array, and any other value
        // loads the my-fav array.
        if (type == 0) {
            titleBar.setTitleText(getResources().getString(R.string.mysetting_mypost));
            navList = getResources().getStringArray(R.array.mysetting_my_topic); // 我的发布列表
        } else {
            titleBar.setTitleText(getResources().getString(R.string.mysetting_favorite_and_sharing));
            navList = getResources().getStringArray(R.array.mysetting_my_fav); // 我的收藏列表
        }
        component_nav_line.setNavList(navList);
        component_nav_line.initView();
        refeshingView = (LinearLayout) findViewById(R.id.refeshing);
        ll_my_operate = (LinearLayout) findViewById(R.id.ll_my_operate);
        ll_my_operate.setVisibility(View.GONE);
        topicListView = (ListViewExt) findViewById(R.id.favor_lst);
        // Header pull is off, matching RefreshListener's empty refleshHeader, so only the footer
        // loads more.
        topicListView.setCanHeaderPull(false);
        adapter = new MyForumAdapter(data, context);
        topicListView.setAdapter(adapter);
    }

    /**
     * Maps the tapped tab's view id 0 or 1 to a data_type for the current mode and reloads from
     * the start; for example, type 1 with id 1 shows shares. Any other id keeps the current
     * data_type but still reloads.
     */
    public void itemClick(View view) {
        switch (type) {
        case 0:
            switch (view.getId()) {
            case 0:
                data_type = MY_POST;
                break;
            case 1:
                data_type = MY_REPLY;
                break;
            }
            break;
        case 1:
            switch (view.getId()) {
            case 0:
                data_type = MY_FAVOR;
                break;
            case 1:
                data_type = MY_SHARE;
                break;
            }
            break;
        default:
            break;
        }
        loadData();
    }

    private Handler handler = new TopicListHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_mysetting_myforum);

        context = this;

        // Order matters: setView needs type from setData, setListener needs the list view and
        // checks type and data_type, and loadData needs the adapter, the views and the controller.
        setData();
        setView();
        setListener();
        loadData();
    }
}
