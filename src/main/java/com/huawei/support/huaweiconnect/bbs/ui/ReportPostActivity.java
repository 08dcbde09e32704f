/*
 * Shows a report screen where the user either taps one of five preset reasons or types a reason of
 * up to 200 characters. onCreate sets the layout and then calls setData, setView and setListener
 * in that order. setData reads the topic and post id from the launching intent and starts a coin
 * type request through CoinTypeController, which reports back on the shared handler. Tapping a
 * preset marks it with a green tick and copies its text into the reason field.
 * ReportSubmitClickListener receives this activity and handles the submit button.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.request.CoinTypeController;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.bbs.links.InputLimitHelper;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;

/**
 * 描述 : 举报帖子的输入界面 <br/>
 */
public class ReportPostActivity extends EditableActivity implements
		View.OnClickListener {

	Context context;
	private CommonTitleBar titleBar;
	private TextView countTip;
	EditText reasonText;
	private Button submit;
	private TextView report1, report2, report3, report4, report5;
	CoinTypeController controller;

	// 帖子实例化对象
	TopicEntity topicEntity;
	// 帖子ID
	int postId;

	/**
	 * Built when the field is initialised, which runs before onCreate, so the handler already
	 * exists when setData passes it to the controller.
	 */
	private Handler handler = new ReportPostHandler(this);

	/**
	 * 描述 : 初始化界面变量数据 <br/>
	 */
	private void setData() {
		Intent intent = getIntent();

		topicEntity = (TopicEntity) intent
				.getParcelableExtra("groupSpaceTopic");
		// If the launching intent has no "postId" extra, postId stays 0.
		postId = intent.getIntExtra("postId", 0);
		// context must already point at this activity; onCreate assigns it just before it calls
		// setData.
		controller = new CoinTypeController(context, handler);
		controller.getCoinTypes();
	}

	/**
	 * 描述 : 设置监听器 <br/>
	 */
	private void setListener() {

		// The reason field is limited to 200 characters, and countTip shows the count the helper
		// reports.
		InputLimitHelper limitHelper = new InputLimitHelper(this, reasonText,
				200);
		limitHelper.bindTipTextView(countTip);
		limitHelper.showTipCount();

		submit.setOnClickListener(new ReportSubmitClickListener(this));

	}

	/**
	 * 描述 : 初始化界面控件 <br/>
	 */
	private void setView() {
		titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		countTip = (TextView) findViewById(R.id.countTip);
		reasonText = (EditText) findViewById(R.id.et_reason);
		submit = (Button) findViewById(R.id.bt_submit);
		report1 = (TextView) findViewById(R.id.report1);
		report2 = (TextView) findViewById(R.id.report2);
		report3 = (TextView) findViewById(R.id.report3);
		report4 = (TextView) findViewById(R.id.report4);
		report5 = (TextView) findViewById(R.id.report5);
		report1.setOnClickListener(this);
		report2.setOnClickListener(this);
		report3.setOnClickListener(this);
		report4.setOnClickListener(this);
		report5.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every option is reset first so that only the tapped one keeps the tick and highlight
		// colour; without this, earlier choices would stay marked.
		report1.setCompoundDrawables(null, null, null, null);
		report2.setCompoundDrawables(null, null, null, null);
		report3.setCompoundDrawables(null, null, null, null);
		report4.setCompoundDrawables(null, null, null, null);
		report5.setCompoundDrawables(null, null, null, null);
		report1.setTextColor(getResources().getColor(R.color.base_bg_333));
		report2.setTextColor(getResources().getColor(R.color.base_bg_333));
		report3.setTextColor(getResources().getColor(R.color.base_bg_333));
		report4.setTextColor(getResources().getColor(R.color.base_bg_333));
		report5.setTextColor(getResources().getColor(R.color.base_bg_333));
		// The cast holds because this listener is attached only to report1 through report5, and
		// all of them are TextViews.
		TextView tv = (TextView) v;
		Drawable drawable = getResources().getDrawable(R.drawable.gou_green);
		// setCompoundDrawables draws nothing until the drawable has bounds, so the bounds are set
		// to its intrinsic size here.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight()); // 设置边界
		tv.setCompoundDrawables(null, null, drawable, null);
		tv.setTextColor(getResources().getColor(R.color.base_color_sec));
		tv.setCompoundDrawablePadding(3);
		// Replaces whatever the user typed with the text of the chosen preset.
		reasonText.setText(((TextView) v).getText());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_report_post);
		context = this;
		// setListener must run after setView, because it uses reasonText, countTip and submit,
		// which setView assigns; reversing them would cause a NullPointerException.
		setData();
		setView();
		setListener();
	}

}
