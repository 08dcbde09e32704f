/*
 * Drives the logged-in forum home screen: a pull-to-refresh list of group spaces under an
 * auto-rotating banner pager, with a footer list that shows recommended groups three at a time.
 * Data requests run as GetNewDataHandler tasks on one single-thread executor and report back
 * through Handlers, which parse the JSON reply into GroupSpace lists and swap list adapters. The
 * banner starts from default images and is then replaced by fetched ones, which are also cached in
 * preferences per system language. A scheduled task advances the banner every three seconds.
 * Pull-down refresh, a local join-or-leave broadcast and one dialog-handler message each reload
 * both lists.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.mjet.request.async.MPRequestProgressDialog;
import com.huawei.mjet.widget.dialog.IProgressDialog;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.adapter.EmptyDataAdapter;
import com.huawei.support.huaweiconnect.bbs.adapter.MainGroupTopicAdapter;
import com.huawei.support.huaweiconnect.bbs.adapter.MainTopBannerAdapter;
import com.huawei.support.huaweiconnect.bbs.adapter.RecommendGroupAdapter;
import com.huawei.support.huaweiconnect.bbs.entity.GroupBannerDto;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.bbs.handler.AllGroupSpaceController;
import com.huawei.support.huaweiconnect.bbs.handler.MainTopBannerController;
import com.huawei.support.huaweiconnect.common.component.CommonTitleBar;
import com.huawei.support.huaweiconnect.common.component.listview.ListViewExt;
import com.huawei.support.huaweiconnect.common.component.listview.RefleshListener;
import com.huawei.support.huaweiconnect.common.preference.GsPreferences;
import com.huawei.support.huaweiconnect.common.utils.Commons;
import com.huawei.support.huaweiconnect.common.utils.GetNewDataHandler;
import com.huawei.support.huaweiconnect.login.ui.LoginActivity;
import com.huawei.support.huaweiconnect.main.ActivityManager;
import com.huawei.support.huaweiconnect.service.JsonUtils;
import com.huawei.support.huaweiconnect.service.SessionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainFragment extends Fragment {

    private ListViewExt listView;

    private ListView commentGsList;

    private LinearLayout imageDots;

    private ViewPager imageTopicView;

    private RelativeLayout footerView;

    private MainTopBannerAdapter mainTopBannerAdapter;

    private MainTopBannerController mainTopBannerController;

    /**
     * Index of the banner page shown. BannerPicTask writes it on the scheduler thread, and page
     * swipes write it on the main thread.
     */
    private int currentItem = 0;

    private Context context;

    private AllGroupSpaceController controller;

    private ExecutorService executorService;

    private JoinOrOutGroupSpaceReceiver joinOrOutGroupSpaceReceiver;

    private RecommendGroupAdapter recommendAdapter;

    /**
     * Which three-item page of recommendations getStartEnd returns next. It wraps back to 0 after
     * the last page.
     */
    private int page = 0;

    /**
     * The full recommended-group list from the last reply. commentHandler clears and refills it.
     */
    private List<GroupSpace> dataListAll = new ArrayList<GroupSpace>();

    /**
     * The window of dataListAll shown in the footer list. It is a subList view, not a copy.
     */
    private List<GroupSpace> dataList = new ArrayList<GroupSpace>();

    private ImageView swichComment;

    private ScheduledExecutorService scheduExecutorService;

    IProgressDialog progressDialog = null;

    /**
     * Each Handler created this way binds to the looper of the thread that builds the fragment.
     * This one is passed to the AllGroupSpaceController in onCreate.
     */
    private Handler dialogHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // 开始请求Task
            case 100:
                MPRequestProgressDialog mpRequestProgressDialog = new MPRequestProgressDialog(context);
                progressDialog = mpRequestProgressDialog.initProgressDialog(12);
                progressDialog.show();
                break;

                // 结束请求Task
            case 102:
                progressDialog.cancel();
                break;
            // Besides closing the progress dialog, this reloads both the recommended list and the
            // main list.
            case 103:
                progressDialog.cancel();
                initCommentData();
                initData();
                break;
            }
        };
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 102:
                listView.stopRefresh();
                break;
            // The reply string carries a JSON object whose "data" member holds the group array.
            // Concatenating with "" turns that member into the text listFormat parses. If the list
            // is null or empty, an empty-state adapter with a tip replaces the loading
            // placeholder.
            case 1011:
                listView.stopRefresh();
                List<GroupSpace> data = JsonUtils.listFormat(""
                        + JsonUtils.fromObj(msg.getData().getString("data")).getValue("data"),
                        GroupSpace.class);
                if (data != null && data.size() > 0) {
                    listView.setAdapter(new MainGroupTopicAdapter(
                            getActivity(), data));
                } else {
                    listView.setAdapter(new EmptyDataAdapter(context,
                            R.layout.index_empty_data, 0,
                            R.string.main_index_no_data_tip2));
                }
                break;
            }
        };
    };

    private Handler commentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1011:
                // The switch button is disabled while dataListAll is rebuilt, so a tap cannot page
                // through a half-filled list.
                swichComment.setEnabled(false);
                List<GroupSpace> data = JsonUtils.listFormat(""
                        + JsonUtils.fromObj(msg.getData().getString("data")).getValue("data"),
                        GroupSpace.class);
                // The list is cleared even when the reply has no groups. An empty or failed reply
                // therefore ends in refleshCommentGs hiding the footer.
                dataListAll.clear();
                if (data != null && !data.isEmpty()) {
                    dataListAll.addAll(data);
                }
                refleshCommentGs();
                swichComment.setEnabled(true);
                break;
            }
        };
    };

    /**
     * Runs on the looper thread so the pager is moved from the UI side after BannerPicTask picks
     * the next index.
     */
    @SuppressLint("HandlerLeak")
    private Handler bannerPic = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            imageTopicView.setCurrentItem(currentItem);
        }
    };

    // 处理banner图片请求结果，缓存并刷新指示点
    @SuppressLint("HandlerLeak")
    private Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 100:
                Bundle result = msg.getData();
                if (result != null
                        && result.containsKey("success")) {
                    if (result.getBoolean("success")
                            && result.containsKey("bannerResult")) {
                        List<GroupBannerDto> bannerResultList = result
                                .getParcelableArrayList("bannerResult");
                        if (bannerResultList != null
                                && bannerResultList.size() > 0) {
                            // The key is suffixed with the system language parameter, so each
                            // language keeps its own cached banner JSON.
                            GsPreferences pre = new GsPreferences(context);
                            pre.edit().putString(
                                    "bannerResult_"
                                            + Commons
                                                    .getSystemLanguageParam(context),
                                    JsonUtils.toJSONArray(bannerResultList)
                                            .toString());
                            pre.commit();
                            mainTopBannerAdapter.setBannerImage(bannerResultList);
                            imageDots.removeAllViews();
                            // Dots are 6 by 6 scaled pixels with 2 on each side. For example, a
                            // scaledDensity of 3 gives 18 px squares with 6 px margins. The first
                            // dot starts focused.
                            float desity = context.getResources()
                                    .getDisplayMetrics().scaledDensity;
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    (int) (desity * 6), (int) (desity * 6));
                            params.leftMargin = (int) (desity * 2);
                            params.rightMargin = (int) (desity * 2);
                            for (int i = 0; i < bannerResultList.size(); i++) {
                                View view = new View(context, null,
                                        R.style.dot_style);
                                view.setBackgroundResource(i == 0 ? R.drawable.dot_focused
                                        : R.drawable.dot_normal);
                                imageDots.addView(view, params);
                            }
                        }
                    }
                }
                break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Stops the banner rotation. Tasks must not post to a pager whose view is gone, and
        // onCreateView creates a fresh scheduler each time.
        scheduExecutorService.shutdown();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(
                joinOrOutGroupSpaceReceiver);
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity serves as the context for every controller, adapter, dialog and
        // broadcast registration in this fragment.
        context = getActivity();
        controller = new AllGroupSpaceController(context, dialogHandler);
        // A single thread runs queued requests one after another. Index and recommendation loads
        // therefore never run at the same time.
        executorService = Executors.newSingleThreadExecutor();
        joinOrOutGroupSpaceReceiver = new JoinOrOutGroupSpaceReceiver();
        // 退出小组后局部刷新最热与推荐小组
        IntentFilter joinOrOutFilter = new IntentFilter("activity.join.or.out.groupspace");
        // LocalBroadcastManager delivers only broadcasts sent inside this app's process.
        LocalBroadcastManager.getInstance(context).registerReceiver(
                joinOrOutGroupSpaceReceiver, joinOrOutFilter);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(
                joinOrOutGroupSpaceReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.activity_bbs_loged_fragment,
                null);
        // findViews has to run first. setListeners and initUI use the list view and banner pager
        // it looks up.
        findViews(content);
        setListeners();
        initUI(content);
        scheduExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first advance comes one second after the view is created, then one every three
        // seconds.
        scheduExecutorService.scheduleAtFixedRate(new BannerPicTask(), 1, 3,
                TimeUnit.SECONDS);
        return content;
    }

    private void initCommentView() {
        // The recommendation block is a footer of the main list. It stays invisible until
        // refleshCommentGs has at least one group to show.
        footerView = (RelativeLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.index_comment_view, null);
        commentGsList = (ListView) footerView
                .findViewById(R.id.commentList);
        commentGsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Taps on the empty-state row are ignored. Only real GroupSpace rows open a topic
                // list.
                if (!(parent.getAdapter() instanceof EmptyDataAdapter)) {
                    GroupSpace groupSpace = (GroupSpace) parent
                            .getItemAtPosition(position);
                    if (groupSpace != null) {
                        Intent it = new Intent(context,
                                GroupSpaceTopicListActivity.class);
                        it.putExtra("groupspace",
                                groupSpace);
                        context.startActivity(it);
                    }
                }
            }

        });
        // The adapter receives the controller whose handler is dialogHandler.
        recommendAdapter = new RecommendGroupAdapter(context, controller);
        commentGsList.setAdapter(recommendAdapter);
        swichComment = (ImageView) footerView.findViewById(R.id.swichComment);
        swichComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap shows the next page of three. When there is no data it does nothing, so
                // the footer stays as it is.
                if (dataListAll.size() != 0) {
                    refleshCommentGs();
                }
            }
        });
        listView.addFooterView(footerView);
        footerView.setVisibility(View.INVISIBLE);
        initCommentData();
    }

    /**
     * Queues the recommendation request on the shared executor. The reply arrives at
     * commentHandler.
     */
    public void initCommentData() {
        executorService.execute(new GetNewDataHandler(
                "getCommentGs",
                getActivity(), commentHandler, null,
                9));
    }

    private void initUI(View content) {
        mainTopBannerAdapter = new MainTopBannerAdapter(context);
        imageTopicView.setAdapter(mainTopBannerAdapter);
        // A recreated view resumes at the last banner index instead of page 0.
        imageTopicView.setCurrentItem(currentItem);
        mainTopBannerController = new MainTopBannerController(getActivity(),
                bannerHandler);
        // 加载默认banner实体图片
        mainTopBannerAdapter.setBannerImage(mainTopBannerController
                .loadDefaultBannerImages(context));
        // 获取最新banner实体图片
        mainTopBannerController.obtainBannerImages(false);

        // A loading placeholder shows until the first index reply replaces the adapter.
        listView.setAdapter(new EmptyDataAdapter(context, 0,
                R.layout.common_loading_data));
        // This adds the footer and queues the recommendation request before initData queues the
        // index request. The single-thread executor runs them in that order.
        initCommentView();
        initData();
    }

    /**
     * The reply goes to handler. Message 1011 fills the list, and message 102 only ends the
     * refresh animation.
     */
    public void initData() {
        executorService.execute(new GetNewDataHandler(
                "getIndexGs", getActivity(), handler, null, 0,
                100));
    }

    // 显示下一组推荐小组，并按条目高度设置列表高度
    public void refleshCommentGs() {
        // getStartEnd also advances page, so each call here moves to the next slice.
        int[] startend = getStartEnd();
        dataList = dataListAll.subList(startend[0], startend[1]);
        if (dataList.size() > 0) {
            footerView.setVisibility(View.VISIBLE);
            recommendAdapter.setData(dataList);
            // Measures the first row with an unspecified spec, then sizes the nested list to rows
            // times that height so all rows fit inside the outer list's footer. For example, 3
            // rows of 120 px give a height of 360.
            View v = commentGsList.getAdapter().getView(0, null, null);
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            v.measure(0, 0);
            int		itemHeight = v.getMeasuredHeight();
            commentGsList.getLayoutParams().height = dataList.size()
                    * itemHeight;
        } else {
            recommendAdapter.clear();
            commentGsList.getLayoutParams().height = 0;
            footerView.setVisibility(View.INVISIBLE);
        }
    }

    // 计算当前页推荐小组（每页3个）的起止位置，并翻到下一页
    public int[] getStartEnd() {
        int start, end;
        // Resets a page that no longer exists after the list shrank. With an empty list this
        // yields 0 to 0, and the caller hides the footer.
        if (page * 3 >= dataListAll.size()) {
            page = 0;
        }
        if (dataListAll.size() / 3 >= page + 1) {
            start = page * 3;
            end = (page + 1) * 3;
            // With exactly 6 groups, page 1 gives 3 to 6, and the test 6 > 6 fails, so paging
            // wraps to 0 instead of asking for an empty third page.
            if (dataListAll.size() > end) {
                page = page + 1;
            } else {
                page = 0;
            }
        } else {
            start = page * 3;
            end = page * 3 + dataListAll.size()
                    % 3;
            page = 0;
        }
        return new int[] { start, end };
    }

    private void findViews(View content) {
        listView = (ListViewExt) content.findViewById(R.id.dataList);
        listView.setCanFooterPull(false);
        // The banner lives inside the list's header view. If the header has no banner, imageDots
        // and imageTopicView stay null.
        View mbanner = listView.getmHeaderView().getmBanner();
        if (mbanner != null) {
            imageDots = (LinearLayout) mbanner.findViewById(R.id.image_dots);
            imageTopicView = (ViewPager) mbanner
                    .findViewById(R.id.imageTopicView);
        }
        // Alpha 180 out of 255 leaves the search bar background partly see-through.
        content.findViewById(R.id.bbs_search_topic).getBackground().setAlpha(180);
        content.findViewById(R.id.bbs_search_topic).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityManager.getInstance().openWindow(
                                        context, TopicSearchActivity.class);
                            }
                        });
        CommonTitleBar commonTitleBar = (CommonTitleBar) content.findViewById(R.id.titleBar);
        commonTitleBar.setRightBg(R.drawable.search);
        commonTitleBar.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityManager.getInstance().openWindow(
			                  context, AllGroupsActivity.class);
			}
		});
    }

    public void setListeners() {
        listView.setRefleshListener(new RefleshListener() {

            @Override
            public void refleshHeader() {
                // A pull-down reloads the index list and the recommendations together. The index
                // reply stops the refresh indicator.
                initData();
                initCommentData();
            }

            // Footer pulling is turned off in findViews, so this callback has nothing to do.
            @Override
            public void refleshFooter() {
            }
        });
        // 未登录时跳转登录页，否则进入小组详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                // A signed-out user is sent to the login screen, and the hosting activity is
                // finished instead of opening the group.
                if (!SessionUtil.getInstanse(context).isLogin()) {
                    ActivityManager.getInstance().openWindow(context,
                            LoginActivity.class);
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                } else {
                    // getItemAtPosition accounts for the header, and header or footer rows added
                    // without data give null, so those taps do nothing.
                    GroupSpace groupSpace = (GroupSpace) arg0
                            .getItemAtPosition(arg2);
                    if (groupSpace != null) {
                        Intent it = new Intent(context,
                                GroupSpaceTopicListActivity.class);
                        it.putExtra("groupspace",
                                groupSpace);
                        context.startActivity(it);
                    }
                }
            }

        });

        imageTopicView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Saving the selected page lets the automatic rotation continue from where the
                // user swiped.
                currentItem = arg0;
                // Walks every page index and focuses only the dot of the selected page. Null
                // checks cover missing dots or a missing dot container.
                for (int i = 0; i < mainTopBannerAdapter.getCount(); i++) {
                    if (i == arg0) {
                        if (imageDots != null
                                && imageDots.getChildAt(i) != null) {
                            ((View) imageDots.getChildAt(i))
                                    .setBackgroundResource(R.drawable.dot_focused);
                        }
                    } else {
                        if (imageDots != null
                                && imageDots.getChildAt(i) != null) {
                            ((View) imageDots.getChildAt(i))
                                    .setBackgroundResource(R.drawable.dot_normal);
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private class BannerPicTask implements Runnable {

        @Override
        public void run() {
            // Wraps to the first page after the last one. With 4 images the index goes 3 to 0.
            currentItem = (currentItem + 1) % mainTopBannerAdapter.getCount();
            bannerPic.obtainMessage().sendToTarget();
        }
    }

    /**
     * Registered in onCreate for the join-or-leave action. It reloads both lists so the shown
     * groups match membership changes made elsewhere in the app.
     */
    private class JoinOrOutGroupSpaceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again here, so intents with any other action do nothing.
            if ("activity.join.or.out.groupspace".equals(intent.getAction())) {
                initData();
                initCommentData();
            }
        }

    }
}
