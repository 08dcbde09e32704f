/*
 * Shows news topics grouped by category tabs. onCreateView wires the views, then posts a
 * "getInfoCategory" call on a single-thread executor. BbsNewsTypeHandler passes the reply to
 * initTypeView, which adds one tab per category, selects the first and calls initData. initData
 * posts "getInfoTopicList" with currentId, page and size, and BbsNewsTopicHandler fills the
 * adapter. The listeners and handlers in this package read and write the package-private fields
 * directly, notably loadType, page, currentId and currentItem.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.huawei.mjet.widget.dialog.IProgressDialog;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.adapter.NewsTopicAdapter;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.common.component.listview.ListViewExt;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.ServiceCallTask;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment {

	ListViewExt listView;

	/**
	 * Index of the selected tab, used as an index into type.
	 */
	int currentItem = 0;

	/**
	 * Offset of the first topic to fetch, not a page number. NewsRefreshListener sets it to the
	 * adapter count, e.g. 20 after two full pages.
	 */
	int page = 0;
	// 服务网络管理线程
	private ExecutorService executorService;

	// 提示信息
	private IProgressDialog progressDialog = null;

	/**
	 * Category names in tab order. A tab's tag is its index in this list.
	 */
	List<String> type = new ArrayList<String>();

	NewsTopicAdapter adapter;

	private Handler handler = new BbsNewsTypeHandler(this);

	private Handler handlerNews = new BbsNewsTopicHandler(this);

	Context context;

	LinearLayout typeLayout;

	private LayoutParams params = new LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	
	private OnClickListener typeClickListener = new NewsTypeClickListener(this);
	
	/**
	 * "0" appends the next batch to the list, and "1" replaces it.
	 */
	String loadType = "0";
	
	/**
	 * Number of topics requested per call.
	 */
	private final int size = 10;
	
	/**  当前查询帖子的范围*/
	private String currentSearchType = "0";
	
	/** 当前查询帖子的范围对应的参数值*/
	private String currentSearchTypeValue="all";
	
	/** 当前贴子列表集合*/
	private List<TopicEntity> topics = new ArrayList<TopicEntity>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// A single thread runs category and topic calls one after another, in the order they were
		// posted.
		executorService = Executors.newSingleThreadExecutor();
	}

	/**
	 * Category id of the selected tab as text. NewsTypeClickListener also compares it with tab
	 * view ids.
	 */
	String currentId ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_bbs_news_fragment,
				null);
		findViews(view);
		// setListeners installs the empty refresh listener first and initUI then replaces it with
		// NewsRefreshListener, so this order decides which one stays.
		setListeners();
		initUI(view);

		initTypeData();

		return view;
	}

	private void findViews(View view) {
		listView = (ListViewExt) view.findViewById(R.id.dataList);
		listView.setCanFooterPull(true);
		typeLayout = (LinearLayout) listView.getmHeaderView().getmType();
		
		//  右上角搜索按钮
		CommonTitleBar title = (CommonTitleBar) view.findViewById(R.id.titleBar);
		title.setRightBg(R.drawable.search);
		title.setRightClickListener(new NewsSearchClickListener(this));
	}

	private void initTypeData(){
		executorService.execute(new ServiceCallTask("getInfoCategory", getActivity(), handler,
				null));
	}
	
	private void initUI(View view) {
		adapter = new NewsTopicAdapter(context, topics);
		listView.setAdapter(adapter);
		listView.setRefleshListener(new NewsRefreshListener(this));
	}

	public void initData(){
		if(StringUtils2.isBlank(currentId)){
			// With no category yet, a bare 1011 is posted after 500 ms. Its empty bundle yields no
			// list, so the handler only ends the pull.
			handlerNews.sendEmptyMessageDelayed(1011, 500);
		}else{
			executorService.execute(new ServiceCallTask("getInfoTopicList",
	    			getActivity(), handlerNews, null,currentId,page,size));
		}
	}
	
	/**动态加载咨询分类*/
	public void initTypeView(String responseStr) {

		try {
			JSONArray jsonArr = new JSONArray(responseStr);
			// An empty array leaves no tabs, so the strip is hidden and the pull is stopped.
			if(jsonArr == null || jsonArr.length() <=0){
				listView.stop(0);
				typeLayout.setVisibility(View.INVISIBLE);
				return;
			}
			for (int i = 0; i < jsonArr.length(); i++) {
				params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
				params.weight = 1;
				params.gravity =Gravity.CENTER;
				JSONObject j = jsonArr.getJSONObject(i);
				TextView item = new TextView(getActivity());
				item.setTextColor(getResources().getColor(R.color.main_choose_background));
				item.setBackgroundResource(R.drawable.news_type_bg);

				// The first category becomes the selection and its topics are requested here,
				// before its tab is added. Later categories only get tabs.
				if (i == 0) {
					currentItem = i;
					item.setSelected(true);
					currentId = j.getString("categoryId");
					
					//初始化 咨询贴子
					initData();
				}
				item.setOnClickListener(typeClickListener);
				// The view id holds the numeric category id. For example, categoryId 7 gives id 7,
				// which the click listener turns back into "7" to compare with currentId.
				item.setId(j.getInt("categoryId"));
				item.setTag(i);
				item.setText(j.getString("categoryName"));
				item.setPadding(10, 0, 10, 0);
				item.setTextSize(16);
				item.setGravity(Gravity.CENTER);
				item.setLayoutParams(params);

				typeLayout.addView(item);

				type.add(j.getString("categoryName"));

				TextView view = new TextView(context);
				view.setBackgroundColor(getResources().getColor(R.color.split_d5));
				// A one-pixel divider goes only between tabs, so 3 categories give 3 tabs and 2
				// dividers, 5 children of typeLayout.
				if(i < jsonArr.length() - 1){
					params = new LayoutParams(1, LayoutParams.MATCH_PARENT);
					typeLayout.addView(view, params);
				}
			}
		} catch (JSONException e) {
			// Tabs added before the bad entry stay in place.
			LogUtil.getIns(NewsFragment.class).e(e.getMessage());
		}
	}

	/** 添加监听 */
	public void setListeners() {
		listView.setRefleshListener(new NewsEmptyRefreshListener(this));
		listView.setOnItemClickListener(new NewsTopicItemClickListener(this));
	}
}
