/*
 * Builds the group-space index screen. It holds a pull-to-refresh list of the user's group spaces,
 * with an auto-scrolling banner in the list header, a hot-discussion footer, and a popup of groups
 * opened from the title bar. Requests run through ServiceCallTask on one single-thread executor.
 * Their results reach package-private handler and listener classes, which read and write this
 * fragment's fields directly. initData fetches the user's groups. IndexDataHandler then calls
 * initCommentData, and CommentDataHandler fills dataListAll and calls refleshCommentGs. A local
 * join or leave broadcast starts this chain again.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.huawei.mjet.widget.dialog.IProgressDialog;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.request.BannerController;
import com.huawei.support.huaweiconnect.bbs.request.GroupJoinRequest;
import com.huawei.support.huaweiconnect.bbs.adapter.CommentAdapter;
import com.huawei.support.huaweiconnect.bbs.adapter.EmptyStateAdapter;
import com.huawei.support.huaweiconnect.bbs.adapter.MainTopBannerAdapter;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.common.component.listview.ListViewExt;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;
import com.huawei.support.huaweiconnect.common.dialog.PopWindowHelper;
import com.huawei.support.huaweiconnect.common.dialog.ServiceCallTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GroupSpaceIndexFragment extends Fragment{
	/**
	 * Set to the host activity in onCreate. Handlers and listeners use it for intents, preferences
	 * and resources.
	 */
	Context context;

    PopupWindow popWindow;

	ViewPager imageTopicView;//顶部广告轮播图片
	LinearLayout imageDots; //用于存放image的点
	/**
	 * Shared by the auto-scroll task on the scheduler thread, BannerSwitchHandler and
	 * BannerPageChangeListener.
	 */
	int currentItem=0;//当前选中的图片索引

	ImageView swichComment;//切换热门讨论的图标

	ListViewExt listView;

	private int page = 0;
	
	private JoinOrOutGroupSpaceReceiver joinOrOutGroupSpaceReceiver;//加入退出的广播事件；
	
	private RelativeLayout footerView; //评论热门讨论封装
	
	private ListView commentGsList;
	
	/**
	 * The full hot-discussion list. CommentDataHandler refills it in place, and both the popup and
	 * the footer are built from it.
	 */
	List<GroupSpace> dataListAll = new ArrayList<GroupSpace>();
	
	private List<GroupSpace> dataList = new ArrayList<GroupSpace>();
	
	private ScheduledExecutorService scheduExecutorService;
	
	MainTopBannerAdapter mainTopBannerAdapter;
	
	private CommentAdapter recommendAdapter;//评论适配器
	
	/**
	 * 请求控制器
	 */
	private GroupJoinRequest controller;
	
	IProgressDialog progressDialog = null;
	
	/**
	 * The user's group spaces from the last getIndexGs result, set by IndexDataHandler. It is null
	 * until the first result arrives.
	 */
	List<GroupSpace> myDataList = null;
	
	private ExecutorService executorService;

	/**
	 * 广告图片的控制类.
	 */
	private BannerController mainTopBannerController;
	
	/**
	 * Created at construction, so it exists when onCreate passes it to GroupJoinRequest.
	 */
	private Handler dialogHandler = new DialogHandler(this);

	/**
	 * The banner fields stay null if the list header has no banner view, and initUI and
	 * setListeners use them without a check.
	 */
	private void findViews(View view) {
		listView = (ListViewExt) view.findViewById(R.id.dataList);
		listView.setCanFooterPull(false);
		View banner = listView.getmHeaderView().getmBanner();
		if (banner != null) {
			imageDots = (LinearLayout) banner.findViewById(R.id.image_dots);
			imageTopicView = (ViewPager) banner.findViewById(R.id.imageTopicView);
		}
		CommonTitleBar commomTitleBar = (CommonTitleBar)view.findViewById(R.id.titleBar);
		commomTitleBar.setRightBg(R.drawable.search);
		commomTitleBar.setRightClickListener(new AllGroupsClickListener(this));
		commomTitleBar.setTitleClickListener(new TitleBarClickListener(this,commomTitleBar));
		// The popup is created empty here. IndexDataHandler and CommentDataHandler fill it later.
		popWindow = PopWindowHelper.initPopWindow(getActivity());
		PopWindowHelper.setOnClickListener(new PopWindowItemClickListener(this));
	}
	
	/**
	 *  初始化评论布局
	 */
	private void initCommentView() {
		//初始化评论信息
		footerView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.index_comment_view, null);
		commentGsList = (ListView) footerView.findViewById(R.id.commentList);
		commentGsList.setOnItemClickListener(new CommentItemClickListener(this));

		// The adapter shares the join request controller, so its join and leave progress reaches
		// dialogHandler.
		recommendAdapter = new CommentAdapter(context,controller);
		commentGsList.setAdapter(recommendAdapter);
		
		swichComment = (ImageView) footerView.findViewById(R.id.swichComment);
        swichComment.setOnClickListener(new CommentSwitchClickListener(this));

		// The footer is added to the outer list and stays invisible until refleshCommentGs finds
		// data.
		listView.addFooterView(footerView);
		footerView.setVisibility(View.INVISIBLE);
	}
	
	private Handler handler = new IndexDataHandler(this);

	private Handler commentHandler = new CommentDataHandler(this);
	
	/**
	 * 初始化用户界面
	 */
	private void initUI(View view) {
		//banner初始化
		mainTopBannerAdapter = new MainTopBannerAdapter(context);
		imageTopicView.setAdapter(mainTopBannerAdapter);
		imageTopicView.setCurrentItem(currentItem);
		
		//初始化banner图片数据.
		mainTopBannerController = new BannerController(getActivity(), bannerHandler);
		// Cached banners are shown first. obtainBannerImages then loads fresh ones, which arrive
		// through bannerHandler and replace them.
		mainTopBannerAdapter.setBannerImage(mainTopBannerController.loadDefaultBannerImages(context));//插入缓存的图片
		
		mainTopBannerController.obtainBannerImages(false);

		//初始化listview数据
		listView.setAdapter(new EmptyStateAdapter(context, 0, R.layout.common_loading_data));
		
		// The footer must exist before initData, because that request chain ends in
		// refleshCommentGs, which uses footerView, commentGsList and recommendAdapter.
		initCommentView();
		
		initData();
	}

	/**
	 * 使用线程池加载热门数据，更新UI
	 */
	public void initCommentData() {
		// Uses the same single-thread executor as initData, so this request waits behind any index
		// request still queued.
		executorService.execute(new ServiceCallTask("getCommentGs", getActivity(), commentHandler, null, 9));
	}
	
	/**
	 * 使用线程池加载数据，更新UI
	 */
	public void initData() {
		//获取所有群空间--显示热门讨论和popWindow；
		executorService.execute(new ServiceCallTask("getIndexGs", getActivity(), handler, null, 0,100));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context =getActivity();
		// controller and executorService must exist before onCreateView, which uses them through
		// initCommentView and initData.
		controller = new GroupJoinRequest(context,dialogHandler);
		executorService = Executors.newSingleThreadExecutor();
		
		joinOrOutGroupSpaceReceiver = new JoinOrOutGroupSpaceReceiver();
		IntentFilter filter = new IntentFilter("activity.join.or.out.groupspace");
		// Registered with the local broadcast manager, so only broadcasts sent inside the app with
		// this action reach it.
		LocalBroadcastManager.getInstance(context).registerReceiver(joinOrOutGroupSpaceReceiver,filter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_bbs_loged_fragment, null);
		// The order matters: findViews sets listView and imageTopicView, which setListeners and
		// initUI then use.
		findViews(view);
		setListeners();
		// 添加数据
		initUI(view);

		// A new scheduler is made for each view. Its first tick comes after 1 second and then one
		// every 3 seconds, until onDestroyView shuts it down.
		scheduExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 当Activity显示出来后，每三秒切换一次图片显示
        scheduExecutorService.scheduleAtFixedRate(new BannerAutoScrollTask(), 1, 3, TimeUnit.SECONDS); 
		return view;
	}
	
	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(joinOrOutGroupSpaceReceiver);
		super.onDestroy();
	}
	
	private class BannerAutoScrollTask implements Runnable {
        public void run() {
            // Runs on the scheduler thread and wraps after the last page, so with 4 banners index
            // 3 becomes 0. The page change is posted to bannerPic so the ViewPager is only touched
            // on the main thread.
            currentItem = (currentItem + 1) % mainTopBannerAdapter.getCount();
            bannerPic.obtainMessage().sendToTarget();           // 通过Handler切换图片
        }
    }

	/*
     * 接受线程信息，更新默认图片
     */
	@SuppressLint("HandlerLeak") private Handler bannerPic=new BannerSwitchHandler(this);

	/**
	 * banner图片数据加载后的回调方法.
	 */
	@SuppressLint("HandlerLeak") private Handler bannerHandler = new BannerDataHandler(this);
	
	@Override
	public void onDestroyView() {
		// shutdown stops further auto-scroll runs. Recreating the view makes a fresh scheduler in
		// onCreateView.
		scheduExecutorService.shutdown();//关闭线程队列
		LocalBroadcastManager.getInstance(context).unregisterReceiver(joinOrOutGroupSpaceReceiver);
		super.onDestroyView();
	}
	
	/**
	 * 刷新评论群控件
	 */
	public void refleshCommentGs() {
         // This assigns the reference, so dataList and dataListAll then name the same list.
         dataList=dataListAll;
        if (dataList.size() > 0) {
        	//显示评论切换布局
			footerView.setVisibility(View.VISIBLE);
			recommendAdapter.setData(dataList);
			//设置listView的高度
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Measures the first row with no constraint and sets the inner list's height to the
			// row count times that height, so every row fits inside the outer list. For example, 5
			// rows of 120 px give 600 px.
			View itemView = recommendAdapter.getView(0, null,null);
			itemView.setLayoutParams(params);
			itemView.measure(0, 0);
			int height = itemView.getMeasuredHeight();
			ViewGroup.LayoutParams listLayoutParams = commentGsList.getLayoutParams();
			listLayoutParams.height = (dataList.size() * height);
			commentGsList.setLayoutParams(listLayoutParams);
			
        }else{
        	//清除数据
        	recommendAdapter.clear();
        	//隐藏评论关闭布局
			ViewGroup.LayoutParams listLayoutParams = commentGsList.getLayoutParams();
			listLayoutParams.height = 0;		
			footerView.setVisibility(View.INVISIBLE);
		}
        
	}

	/**
	 * 设置列表、listview、viewpage的事件监听器
	 */
	public void setListeners(){
		//刷新监听
		listView.setRefleshListener(new ListRefreshListener(this));
		//热门讨论列表事件
		listView.setOnItemClickListener(new GroupSpaceListItemClickListener(this));
		
		//上下页切换动态改变点.
		imageTopicView.setOnPageChangeListener(new BannerPageChangeListener(this));
		
	}

	
	/**
	 * 刷新加入，退出群的接收广播事件
	 */
	private class JoinOrOutGroupSpaceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A join or leave reloads the index data, and IndexDataHandler then reloads the hot
			// discussions.
			if ("activity.join.or.out.groupspace".equals(intent.getAction())) {
				initData();
			}
		}
	}	

}
