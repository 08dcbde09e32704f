/*
 * Lists membership requests for one group space, whose id comes from the "data" extra, and lets
 * each be handled through ExamineAdapter. NewMemberExamineLoader fetches pages of 10 and reports
 * to ExamineHandler. Message 0 starts loading, 1 delivers a page, 2 marks an error, 3 updates one
 * handled entry and counts it, and 4 shows a failure message. refleshType decides whether a page
 * replaces the adapter's data or extends it. On finish, from the title bar or the back key, the
 * handled count is returned as the "data" result extra.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.adapter.ExamineAdapter;
import com.huawei.support.huaweiconnect.bbs.request.NewMemberExamineLoader;
import com.huawei.support.huaweiconnect.bbs.entity.NewExamine;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.component.listview.ListViewExt;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;
import com.huawei.support.huaweiconnect.common.component.viewutils.LoadingEmptyHelper;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;

import java.util.List;

/**
 * 新成员审核
 */
public class NewMemberExamineActivity extends EditableActivity {
	private Context context;
	private NewMemberExamineLoader controller;
	private ExamineHandler handler;
	private ListViewExt examineList;
	ExamineAdapter adapter;
	private CommonTitleBar titleBar; // 标题栏
	private String groupSpaceId; // 圈子ID
	private final int size = 10; // 分页大小
	private LoadingEmptyHelper loadViewUtil;

	/**
	 * Read when a page arrives: 0 replaces the adapter's data and any other value appends to it.
	 */
	int refleshType = 0; // 0:从服务器获取最新数据刷新; 1:上拉获取上一页数据刷新
	/**
	 * Grows by one on each message 3 and is returned to the caller by setFinish.
	 */
	private int operateCount = 0;// 操作过的人数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_member_examine);
		context = this;
		setData();
		setView();
		setListener();
	}

	private void setData() {
		Intent intent = getIntent();
		groupSpaceId = intent.getStringExtra("data");
		handler = new ExamineHandler();
		controller = new NewMemberExamineLoader(context, handler);
	}

	private void setView() {
		titleBar = (CommonTitleBar) findViewById(R.id.titleBar);		

		examineList = (ListViewExt) findViewById(R.id.new_member_examine_list);
		// The adapter starts with no data and is also given the loader, the group id and the list
		// view.
		adapter = new ExamineAdapter(context, null,
				controller, groupSpaceId, examineList);		
		examineList.setAdapter(adapter);

		loadViewUtil = new LoadingEmptyHelper(this, examineList);
		// The first request asks for page 0 with an empty id.
		getData(0, "");

	}

	// 获取数据
	final void getData(int page, String id) {
		// Every request uses the group id from the intent and the fixed size of 10; only page and
		// id vary.
		controller.getNewMemberExamine(groupSpaceId, page, size, id);
	}

	private void setListener() {		
		titleBar.setLeftClickListener(new NewMemberExamineFinishClickListener(this));
		
		examineList.setRefleshListener(new NewMemberExamineRefreshListener(this));
	}

	// 完成
	final void setFinish() {
		Intent intent = new Intent();
		// The caller receives the handled count, for example 2 after two requests were processed.
		intent.putExtra("data", operateCount);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set and finish is called before the superclass handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setFinish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private class ExamineHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				showProgressDialog();
				loadViewUtil.startLoading();;
				break;
			case 1:
				loadViewUtil.endLoading();
				cancelProgressDialog();
				Bundle data = msg.getData();
				if (data.containsKey("data")) {
					@SuppressWarnings("unchecked")
					List<NewExamine> list = data.getParcelableArrayList("data");
					if (list != null) {
						if (refleshType == 0) {
							adapter.setData(list);
						} else {
							adapter.addData(list);
						}
					}
					// stop gets the page's item count, for example 10 for a full page, or 0 when
					// the list is null.
					examineList.stop(list != null ? list.size() : 0);
				}else if (data.containsKey("result")) {// 页面没有数据
					loadViewUtil.setEndLoadingEmpty();
				}
				break;
			case 2:// 错误
				cancelProgressDialog();
				loadViewUtil.endLoading();
				// -1 is passed only on error, unlike any page count.
				examineList.stop(-1);
				break;
			case 3:
				cancelProgressDialog();	
				loadViewUtil.endLoading();			
				Bundle newdata_ = msg.getData();
				String resultMsg = newdata_.getString("resultmsg");
				NewExamine item = newdata_.getParcelable("data");
		    	// The returned entry replaces its row in the adapter, and the counter records one
		    	// more handled request.
		    	adapter.updateItem(item);				    	
		    	operateCount++;  
		    	CommonUtils.showMsg(context,resultMsg);
		    	break;    	    
		    case 4:
		    	 cancelProgressDialog();
		    	 loadViewUtil.endLoading();
		    	 Bundle newdata_f = msg.getData();
		    	 String msg_str = newdata_f.getString("resultmsg");		    	
		    	 CommonUtils.showMsg(context,msg_str);		    	
		    	break; 	
			default:
				break;
			}
		}
	}
}
