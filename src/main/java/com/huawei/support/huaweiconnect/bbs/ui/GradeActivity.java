/*
 * Rating screen for a post. onCreate reads the topic and postId from the intent, asks
 * CoinTypeController for the credit types, then binds views and listeners. GradeHandler reacts to
 * message codes: 0 builds one row per CreditLevel, 1 reports a fetch failure, 2 returns RESULT_OK
 * and finishes, and 3 shows the failure reason or a default text. popupWindShow fills a full-size
 * popup under the title bar with reasons from rateArray, and onKeyDown closes that popup first.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.request.CoinTypeController;
import com.huawei.support.huaweiconnect.bbs.entity.CreditLevel;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;
import com.huawei.support.huaweiconnect.common.component.viewutils.BounceScrollView;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

import java.util.List;

public class GradeActivity extends EditableActivity {
	LogUtil logUtils = LogUtil.getIns(GradeActivity.class);

	Context context;
	/**
	 * A single PopupWindow is reused; each popupWindShow call replaces its content view.
	 */
	PopupWindow popupWindow = new PopupWindow();
	private CommonTitleBar titleBar;
	private RelativeLayout moveReason;
	private Button submit;
	private BounceScrollView scroll;
	LinearLayout coinTypeView;
	EditText reasonText;
	TopicEntity topicEntity;
	int postId;
	GradeHandler handler;
	CoinTypeController controller;

	/**
	 * One listener is shared by every reason row; each row carries its reason text as its tag.
	 */
	private  View.OnClickListener itemOnClickListener  = new GradeItemClickListener(this);

	final void popupWindShow(){
		View view = LayoutInflater.from(context).inflate(R.layout.popupwind_grade, null);

		LinearLayout area  = (LinearLayout)view.findViewById(R.id.ll_grade_area);
		TextView cancel = (TextView)view.findViewById(R.id.tv_cancel);

		cancel.setOnClickListener(new CancelClickListener(this));

		String[] menuParames = context.getResources().getStringArray(R.array.rateArray);
		for(int i=0;i<menuParames.length;i++){
			View item = LayoutInflater.from(context).inflate(R.layout.popupwindow_grade_item, null);
			// The tag is the reason text itself, so the shared listener can read the choice
			// straight from the clicked view.
			item.setTag(menuParames[i]);
			TextView name  = (TextView)item.findViewById(R.id.tv_name);
			name.setText(menuParames[i]);
			TextView line  = (TextView)item.findViewById(R.id.tv_line);
			// The last row hides its divider line.
			if(i ==menuParames.length - 1){
				line.setVisibility(View.GONE);
			}
			item.setOnClickListener(itemOnClickListener);
			area.addView(item);
		}

		//1.构造PopupWindow
		popupWindow.setContentView(view);

		//2.设置PopupWindow的大小：如果你在XML中设置了，在这里可以不用设置
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		//3.设置PopupWindow其他属性
		popupWindow.setTouchable(true);//设置可触摸
		popupWindow.setOutsideTouchable(true);//设置点击外部可消失，需要设置背景才能生效  
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		//4.显示PopupWindow
		popupWindow.showAsDropDown(titleBar);

		//5.更新PopupWindow状态
		popupWindow.update();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// While the popup is shown, any key, not only back, just dismisses it and returns false
		// without passing the event to super.
		if(popupWindow.isShowing()){
			popupWindow.dismiss();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Appends one row per CreditLevel to coinTypeView without clearing it first. Each row shows
	 * the credit name, floor and ceiling, and keeps the CreditLevel as its tag.
	 */
	private void setCoin(List<CreditLevel> credits){
  	  for(int i=0; i<credits.size();i++){
        CreditLevel credit = credits.get(i);
		View view = LayoutInflater.from(context).inflate(R.layout.grade_coin_item, null); 
		view.setTag(credit);
		TextView type = (TextView)view.findViewById(R.id.tv_coin_type);
		type.setText(credit.getCreditName());
		TextView left = (TextView)view.findViewById(R.id.tv_span_left);
		left.setText(credit.getFloor()+"");
		TextView right = (TextView)view.findViewById(R.id.tv_span_right);
		right.setText(credit.getCelling()+"");
		coinTypeView.addView(view);
	  }
	}
	private void setData() {
		Intent intent = this.getIntent();
		topicEntity = intent.getParcelableExtra("groupSpaceTopic");
		// postId is 0 when the extra is missing.
		postId = intent.getIntExtra("postId",0);
		
		handler = new GradeHandler();
		
		controller = new CoinTypeController(context, handler);
		
		// The request starts before setView runs, yet case 0 uses scroll and coinTypeView. This
		// relies on the reply being handled as a later message, after onCreate has finished.
		controller.getCoinTypes();
	
	}
	
	class GradeHandler extends Handler {
		
		private GradeHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, whatever its code, first dismisses the progress dialog.
			cancelProgressDialog();
			switch (msg.what) {
			// 获得积分
			case 0:
				scroll.setVisibility(View.VISIBLE);
				// msg.obj must be a List<CreditLevel>; the cast is unchecked.
				List<CreditLevel> credits =(List<CreditLevel>) msg.obj;
				setCoin(credits);
				break;
			case 1:
				CommonUtils.showMsg(context, getResources().getString(R.string.rate_getscore_fail));
				break;
			// 提交评分成功
			case 2:
				CommonUtils.showMsg(context, getResources().getString(R.string.rate_submitscore_success));
				GradeActivity.this.setResult(RESULT_OK);
				GradeActivity.this.finish();
				break;
			// 提交评分失败
			case 3:
				String reason = (String) msg.obj;
				// A blank server reason falls back to the default failure text.
				if (StringUtils2.isBlank(reason)) {
					reason = getResources().getString(R.string.rate_submitscore_fail);
				}
				CommonUtils.showMsg(context,reason);
				break;
			default:
				break;
			}
		
		}
	}

	private void setListener(){
		titleBar.setLeftClickListener(new GradeTitleLeftListener(this));
		moveReason.setOnClickListener(new MoveReasonClickListener(this));
		submit.setOnClickListener(new SubmitClickListener(this));
	}

	private void setView() {
		scroll = (BounceScrollView)findViewById(R.id.scroll);
		titleBar = (CommonTitleBar)findViewById(R.id.titleBar);
		coinTypeView = (LinearLayout)findViewById(R.id.ll_coin_type);
		reasonText = (EditText)findViewById(R.id.et_reason);
		moveReason = (RelativeLayout)findViewById(R.id.rl_move_reason);
		submit = (Button) findViewById(R.id.bt_submit);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_grade);
		// 所属上下文
		context = this;
		// Order matters: setData builds the handler and starts the fetch, setView looks up the
		// views, and setListener needs those views.
		setData();
		setView();
		setListener();
	}

}
