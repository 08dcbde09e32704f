/*
 * Shows one of four personal lists (shares, favourites, posts or replies), chosen by the
 * "myForumType" intent extra, in pages of 10 loaded through MyForumListController. onCreate must
 * run initTitleBar first, because it stores the type in the static data_type that setLinners and
 * the first load then read. List results come back to handler: 1011 appends a page or shows an
 * empty-state view, and 102 shows a network error and closes the screen. For favourites and
 * shares, a long press opens a delete popup. Its click starts a separate controller bound to
 * deleteFavorHandler, which shows progress and removes the row once the delete succeeds.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.mjet.request.async.MPRequestProgressDialog;
import com.huawei.mjet.widget.dialog.IDialogContext;
import com.huawei.mjet.widget.dialog.IProgressDialog;
import com.huawei.mjet.widget.dialog.MPDialogFactory;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.bbs.ui.BBSTopicDetailActivity;
import com.huawei.support.huaweiconnect.common.component.CommonTitleBar;
import com.huawei.support.huaweiconnect.common.component.listview.ListViewExt;
import com.huawei.support.huaweiconnect.common.component.listview.RefleshListener;
import com.huawei.support.huaweiconnect.common.utils.Commons;
import com.huawei.support.huaweiconnect.mysetting.adapter.MyForumListAdapter;
import com.huawei.support.huaweiconnect.mysetting.entity.MyForum;
import com.huawei.support.huaweiconnect.mysetting.handler.MyForumListController;
import com.huawei.support.huaweiconnect.service.ErrorCodeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心：我的分享、我的收藏、我的帖子、我的回复
 */
public class MyForumActivity extends Activity implements IDialogContext{
	public static final int MY_SHARE = 1;
	public static final int MY_FAVOR = 2;
	public static final int MY_POST = 3;
	public static final int MY_REPLY = 4;
	
	/**
	 * Static so getDataType can expose the current list type without an instance; it is
	 * overwritten each time this screen's title bar is set up.
	 */
	private static int data_type = 0;
	
	// 收藏返回值
	private List<MyForum> data = new ArrayList<MyForum>();
	// 状态视图
	private LinearLayout refeshingView = null;
	// 收藏 LISTVIEW
	private ListViewExt myfavorListView = null;
	// 收藏
	private MyForumListAdapter adapter = null;
	// Context
	private Context context = null;
	// 收藏管理
	private MyForumListController controller;
	// 收藏每页大小
	private final int size = 10;
	// 删除时的进度框
	IProgressDialog progressDialog;
	
	/**
	 * Adapter index of the row last long-pressed; deleteFavorHandler removes this index when a
	 * delete succeeds.
	 */
	private int deleteFavorPosition = 0;
	
    /**
     * True only until the first page arrives, so the full-screen loading view appears for the
     * initial load but not for later footer loads.
     */
    private boolean isShowRefreshing=true;
    
    private View selected = null;
    
    
    
    private PopupWindow popu;
    
    
    /**列表为空时的提示视图*/
	private LinearLayout ll_my_operate;
	
	private MPDialogFactory dialogFactory;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_mysetting_myforum);
		// Both the controller and handler field initializers exist before onCreate runs, so list
		// results can be delivered to this handler.
		this.controller = new MyForumListController(context, this.handler);
		initTitleBar();
		initViews();
		setLinners();
		this.controller.obtainMyForumList(data_type, 0, size);
	}
	
	private void setLinners() {
		myfavorListView.setRefleshListener(new RefleshListener() {
			@Override
			public void refleshHeader() {
				
			}

			@Override
			public void refleshFooter() {
				// The adapter's count is the offset of the next page: after a first page of 10
				// rows, the footer requests items from 10 to 19.
				controller.obtainMyForumList(data_type, adapter.getCount(), size);
			}
		});
		myfavorListView.setCanHeaderPull(false);
		
		// Only favourites and shares get long-press delete, so this check needs data_type already
		// set by initTitleBar.
		if (data_type == MY_FAVOR || data_type == MY_SHARE) {
			// 添加删除功能
         final View viewDel = LayoutInflater.from(
				 MyForumActivity.this).inflate(R.layout.activity_message_delete_collection, null);
         viewDel.setLayoutParams(new ViewGroup.LayoutParams(
				 ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         popu = new PopupWindow(viewDel,
				 ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         popu.setOutsideTouchable(true);
         // The popup is given a background so that, with outside touch enabled, a tap outside it
         // can dismiss it.
         popu.setBackgroundDrawable(new BitmapDrawable());
         
         // Measuring with zero specs means UNSPECIFIED, which gives the popup's natural size
         // before it is shown; the size is needed to place it.
         viewDel.measure(0, 0);  
         final int width = viewDel.getMeasuredWidth();  
         final int height = viewDel.getMeasuredHeight();  
		
			myfavorListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> adapterView, View view,
						int position, long count) {
					view.setSelected(true);
					selected = view;
					// The list position is one ahead of the adapter index, so one is subtracted
					// before the index is kept for removal.
					deleteFavorPosition = position - 1;
					TextView title = (TextView) view.findViewById(R.id.topic_name);
					MyForum myForum = (MyForum) title.getTag();
					// Places the popup above the row's middle: for a 400x100 row and a 120x60
					// popup, xoff = 100+120 = 220 and yoff = -(50+60+10) = -120.
					int xoff = view.getWidth()/4+width;
					int yoff = -(view.getHeight()/2+height + 10);
					popu.showAsDropDown(view, xoff, yoff);
					
					if (data_type == MY_FAVOR) {
						// The delete button's listener is replaced on each long press, so it
						// always deletes the item pressed last.
						deleteCollectionListener(viewDel, myForum.getId());
					} else if (data_type == MY_SHARE) {
						deleteShareListener(viewDel, myForum.getId());
					}
					return true;
				}
			});
		}
		myfavorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// The MyForum for the row is read from the topic_name view's tag, and only its
				// topic id, title and group space id are passed on.
				TextView title = (TextView) view.findViewById(R.id.topic_name);
		    	MyForum myfrrum = (MyForum)title.getTag(); 
		    	TopicEntity dto = new TopicEntity();
		    	dto.setTopicId(myfrrum.getTopicId());
		    	dto.setTopicTitle(myfrrum.getTopicTitle());
		    	dto.setGroupSpaceId(myfrrum.getGroupSpaceId());
				Intent play = new Intent(MyForumActivity.this.context, BBSTopicDetailActivity.class);
				play.putExtra("topicData", dto);
				MyForumActivity.this.context.startActivity(play);
			}
		});
	}
	
	/**
	 * 删除个人收藏
	 * 
	 */
	private void deleteCollectionListener(View view, final int id) {
		LinearLayout ll_popwindow_delete = (LinearLayout)view.findViewById(R.id.ll_popwindow_delete);
		ll_popwindow_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(popu!=null&&popu.isShowing()){
					popu.dismiss();
				}
				
				// A separate controller is bound to deleteFavorHandler so that delete progress and
				// results do not reach the list handler.
				MyForumListController deleteController = new MyForumListController(context, deleteFavorHandler);
				// The favourite id goes in the first argument and the share id is zero;
				// deleteShareListener uses the reverse order.
				deleteController.obtainDeleteMyFavorOrShare(id, 0);
			}
		});
	}
	
	/**
	 * 删除个人分享
	 * 
	 */
	private void deleteShareListener(View view, final int id) {
		LinearLayout ll_popwindow_delete = (LinearLayout)view.findViewById(R.id.ll_popwindow_delete);
		ll_popwindow_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(popu!=null&&popu.isShowing()){
					popu.dismiss();
				}
				
				MyForumListController deleteController = new MyForumListController(context, deleteFavorHandler);
				deleteController.obtainDeleteMyFavorOrShare(0, id);
			}
		});
	}
	
	private void initTitleBar() {
		int id = getIntent().getIntExtra("myForumType", 0);
		int strid = 0;
		if (id == MY_POST) {
			strid = R.string.mysetting_mypost;
		} else if (id == MY_REPLY) {
		    strid = R.string.mysetting_myreply;
		} else if (id == MY_FAVOR) {
		    strid = R.string.mysetting_myfavorite;
		} else if (id == MY_SHARE) {
			strid = R.string.mysetting_mysharing;
		}
		// Must run before setLinners and the first obtainMyForumList call, both of which read
		// data_type.
		data_type = id;
		((CommonTitleBar) findViewById(R.id.titleBar)).setTitleText(strid,null);
	}
	
	private void initViews(){
		this.refeshingView = (LinearLayout) this.findViewById(R.id.refeshing);
		this.myfavorListView = (ListViewExt) this.findViewById(R.id.favor_lst);
		this.myfavorListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (selected != null) {
						selected.setSelected(false);
					}
				}
				// Returning false lets the list go on handling the touch, so scrolling and clicks
				// still work after the highlight is cleared.
				return false;
			}
		});
		this.adapter = new MyForumListAdapter(this.data, this);
		this.myfavorListView.setAdapter(this.adapter);
		
		
		
		this.ll_my_operate = (LinearLayout) this.findViewById(R.id.ll_my_operate);
		// The empty-state view stays hidden until a load finishes with no rows at all.
		this.ll_my_operate.setVisibility(View.GONE);
	}
	
	public static int getDataType() {
		return data_type;
	}
	
	/**
	 * 初始化个人中心的视图
	 */
	private void initMySettingView() {
		ImageView iv_mysetting_operate = (ImageView) this.findViewById(R.id.iv_mysetting_operate);
		TextView tv_mysetting_operate = (TextView) this.findViewById(R.id.tv_mysetting_operate);
		switch (data_type) {
		case MyForumActivity.MY_SHARE:
			iv_mysetting_operate.setImageResource(R.drawable.icon_no_share);
			tv_mysetting_operate.setText(this.getResources().getString(R.string.mysetting_no_share));
			break;
		case MyForumActivity.MY_FAVOR:
			iv_mysetting_operate.setImageResource(R.drawable.icon_no_collection);
			tv_mysetting_operate.setText(this.getResources().getString(R.string.mysetting_no_collection));
			break;
	    case MyForumActivity.MY_POST:
	    	iv_mysetting_operate.setImageResource(R.drawable.icon_no_card);
	    	tv_mysetting_operate.setText(this.getResources().getString(R.string.mysetting_no_publish));
			break;
	    case MyForumActivity.MY_REPLY:
	    	iv_mysetting_operate.setImageResource(R.drawable.icon_no_comment);
	    	tv_mysetting_operate.setText(this.getResources().getString(R.string.mysetting_no_comment));
			break;
		default:
			break;
		}
	}
	
	/**
	 * 删除收藏帖子Handler
	 */
	private Handler deleteFavorHandler = new Handler(){
	    @Override
	    public void handleMessage(Message msg) {
	    	switch (msg.what) {
		    	//请求开始
		    	case 100:
		    		MPRequestProgressDialog progress = new MPRequestProgressDialog(MyForumActivity.this);
		    		// The dialog is created only here, so the 102 and 103 cases depend on a 100
		    		// arriving first for the same delete.
		    		progressDialog = progress.initProgressDialog(12);
		    		progressDialog.show();
		    		break;
	    	//失败
	    	case 102:
	    		progressDialog.dismiss();
	    		
	    		// The generic ERROR_3223 message is used unless the Bundle carries an int "data"
	    		// code.
	    		int errorCode = ErrorCodeUtil.ERROR_3223.getErrorMsgId();
	    		if(msg.getData().containsKey("data")){
	    			errorCode = msg.getData().getInt("data");
	    		}
	    		ErrorCodeUtil.toastMsg(context,errorCode);
	    		break;
	    	//请求成功结束
	    	case 103:
	    		progressDialog.dismiss();
	    		adapter.remove(deleteFavorPosition);
				Commons.showMsg( context, context.getString(R.string.groupspace_common_delete_success));
	    		break;
	    	default:
	    		break;
	    	}
	    }
	}; 
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 100:
                if(isShowRefreshing){
                	refeshingView.setVisibility(View.VISIBLE);
                }
				break;
			case 1011:
				// After the first delivery the loading view is no longer shown for page requests.
				isShowRefreshing = false;
				refeshingView.setVisibility(View.GONE);
				List<MyForum> dataList = msg.getData().getParcelableArrayList("data");
 				// A null list is handled as a network failure: the screen shows an error and
 				// finishes, like code 102.
 				if (dataList == null) {
					refeshingView.setVisibility(View.GONE);
					myfavorListView.stop(-1);
					Commons.showMsg( context, context.getResources().getString(R.string.groupspace_error_network));
					MyForumActivity.this.finish();
					break;
				}
				if (dataList != null && !dataList.isEmpty()) {
					adapter.add(dataList);
				}
				// A count of zero after adding the page means nothing was ever loaded, so the list
				// is swapped for the type-specific empty-state view.
				if(adapter.getCount() == 0) {
					myfavorListView.setVisibility(View.GONE);
					ll_my_operate.setVisibility(View.VISIBLE);
					initMySettingView();
				} else {
					// The page's size goes to ListViewExt.stop, and the footer is hidden when
					// fewer than 10 rows exist in total, for example 7 rows from one short first
					// page.
					myfavorListView.stop(dataList.size());
					if(adapter.getCount()<10){
						myfavorListView.setShowFooter(false);
					}
				}
				break;
			case 102:
				refeshingView.setVisibility(View.GONE);
				myfavorListView.stop(-1);
				Commons.showMsg( context, context.getResources().getString(R.string.groupspace_error_network));
				MyForumActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public MPDialogFactory getDialogFactory() {
		// Created lazily on first request and reused for the activity's lifetime.
		if (dialogFactory == null)
		{
			dialogFactory = new MPDialogFactory();
		}
		return dialogFactory;
	}
}
