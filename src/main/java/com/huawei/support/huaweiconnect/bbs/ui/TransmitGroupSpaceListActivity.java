/*
 * Lists, page by page, the user's group spaces that a topic can be forwarded to. setData reads the
 * topic and creates the handler; setView binds the list and adapter and calls loadData. loadData
 * queues a "getMyGs" ServiceCallTask, using the adapter's current count as the offset and pageSize
 * as the page length. GroupSpaceHandler handles the replies: 100 shows progress, 1011 parses a
 * JSON page and appends it, and 102 stops loading. The refresh and item-click listeners receive
 * this activity, and an OK result for request code 1 finishes this screen as well.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.adapter.TransmitGroupSpaceListAdapter;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.component.listview.ListViewExt;
import com.huawei.support.huaweiconnect.common.dialog.ServiceCallTask;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 描述 : 转帖的群空间列表展示界面 <br/>
 */
public class TransmitGroupSpaceListActivity extends EditableActivity {

	Context context;
	TopicEntity topicEntity;
	private TextView noData;
	private ListViewExt groupspaceList;
	private GroupSpaceHandler handler;
	TransmitGroupSpaceListAdapter adapter;
	/**
	 * A single thread, so page requests run one at a time in the order they are queued.
	 */
	private final ExecutorService executorService = Executors
			.newSingleThreadExecutor();

	/**
	 * Used both as the page length for requests and as the threshold for hiding the footer.
	 */
	private int pageSize = 10;

	final void loadData() {
		// The offset is the number of items already loaded; after two full pages of 10 it is 20.
		// This needs topicEntity to be set, so the "groupSpaceTopic" extra is required.
		executorService.execute(new ServiceCallTask("getMyGs",
				context, handler, null, adapter.getCount(), pageSize, topicEntity.getTopicId()));
	}

	/**
	 * 描述 : 初始化界面变量数据 <br/>
	 */
	private void setData() {
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("groupSpaceTopic")) {
			topicEntity = (TopicEntity) intent
					.getParcelableExtra("groupSpaceTopic");
		}
		// Created on the main thread with no Looper argument, so replies are handled on the main
		// thread.
		handler = new GroupSpaceHandler();
	}

	/**
	 * 描述 : 设置监听器 <br/>
	 */
	private void setListener() {

		groupspaceList
				.setRefleshListener(new GroupSpaceRefreshListener(this));
		groupspaceList.setOnItemClickListener(new GroupSpaceItemClickListener(this));

	}

	/**
	 * 描述 : 初始化界面控件并加载数据 <br/>
	 */
	private void setView() {
		noData = (TextView) findViewById(R.id.tv_no_data);
		groupspaceList = (ListViewExt) findViewById(R.id.lv_groupspace_list);
		// Only the header pull is disabled, so the footer can still request more pages.
		groupspaceList.setCanHeaderPull(false);
		adapter = new TransmitGroupSpaceListAdapter(context);
		groupspaceList.setAdapter(adapter);
		loadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the result code and the request code must match before this screen closes.
		if (resultCode == RESULT_OK&&requestCode==1) {
			finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transmit_groupspace);
		context = this;
		setData();
		setView();
		setListener();
	}

	private class GroupSpaceHandler extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1011://群空间列表的加载结果回传
				cancelProgressDialog();
				String json1012 = msg.getData().getString("data");
				List<GroupSpace> groupSpaces = JsonUtils.getListFromStr(
						json1012, GroupSpace.class);
				if (groupSpaces == null || groupSpaces.isEmpty()) {
					// An empty page shows the no-data view only when nothing has been loaded at
					// all; otherwise the existing rows stay visible.
					if (adapter.getCount() == 0) {
						groupspaceList.setVisibility(View.GONE);
						noData.setVisibility(View.VISIBLE);
					}
				} else {
					groupspaceList.setVisibility(View.VISIBLE);
					noData.setVisibility(View.GONE);
					adapter.addData(groupSpaces);
				}
				// Compares the total loaded count, not the page size. A first page of 7 hides the
				// footer, but pages of 10 and then 4 give 14, which leaves it shown.
				if(adapter.getCount()<pageSize){
					groupspaceList.setShowFooter(false);
				}
				
				// Passes the size of this page, or 0 when parsing returned null.
				groupspaceList.stop(groupSpaces!=null?groupSpaces.size():0);
				break;
			case 102://加载结束
				cancelProgressDialog();
				// -1 is passed when loading ends without a page of data.
				groupspaceList.stop(-1);
				break;
			case 100://开始加载
				showProgressDialog();
				break;
			default:
				break;
			}
		}
	}
}
