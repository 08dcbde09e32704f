/*
 * Screen with one text field, run in one of three modes chosen by the intent's type extra. Type 1,
 * 2 or 3 caps the input at 1200, 200 or 50 characters. onCreate reads the extras, builds the UI,
 * and registers imageReceiver for local IMG_DOWN broadcasts; onDestroy unregisters it. The
 * package-private fields are shared with the click listeners, handler, image getter and receiver,
 * which drive editing, submitting and finishing.
 */
package com.huawei.support.huaweiconnect.common.component.activityutils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 输入框页面，用于简介、认证和修改昵称
 * 
 */
public class InputActivity extends EditableActivity {
	/**
	 * Stays 0 when there is no type extra; initUi needs 1, 2 or 3 because it indexes
	 * maxLength[type - 1].
	 */
	int type = 0;
	String content;
	/**
	 * Raw text placed in the field when type 1 switches to edit mode.
	 */
	String extra;
	ExecutorService executorService;
	CommonTitleBar titleBar;
	EditText input;
	String userId;
	/**
	 * Set true once type 1 enters edit mode; from then on InputImageReceiver stops overwriting the
	 * field.
	 */
	boolean edit = false;
	private Handler handler;

	BroadcastReceiver imageReceiver = new InputImageReceiver(this);

	Html.ImageGetter imageGetter = new InputImageGetter(this);
	Handler myhandler = new InputHandler(this);

	private void initUi() {
		input = (EditText) findViewById(R.id.component_input);
		int[] maxLength = {1200,200,50};
		// Example: type 2 selects maxLength[1], a 200-character limit.
		input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength[type - 1])});
		if(type == 1) {
			input.setEnabled(false);
		}
		
		// The literal string "null" is treated the same as a missing content extra.
		if(this.content != null && !"null".equals(this.content)) {
			String contentStr = content;
			if(this.content.length() > maxLength[type -1]) {
				 contentStr = contentStr.substring(0, maxLength[type -1]);
			}
			// Type 1 passes the untruncated content to Html.fromHtml; other types use the
			// truncated copy.
			if(type == 1){
				input.setText(Html.fromHtml(this.content, imageGetter, null));
			}else{
				input.setText(contentStr);

			}
		}

		titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("title")){
			titleBar.setTitleText(0,getIntent().getExtras().getString("title"));
		}
		// The commit label is set first. Type 1 then replaces it with the edit label, which
		// ConfirmClickListener swaps back on the first click.
		titleBar.setRightTextBut(0,R.string.groupspace_common_commit,R.style.setting_suggest_text_ff6800);
		titleBar.setLeftClickListener(new CloseClickListener(this));
		if (type == 1) {
			titleBar.setRightTextBut(0, R.string.mysetting_mailinfo_prompt_edit, 0);
		}
		// Any status extra, whatever its value, makes the page read-only: the right button is
		// hidden and the field is disabled.
		if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("status")){
			titleBar.setRightVisiable(View.GONE); 
			input.setEnabled(false);
		}
		titleBar.setRightClickListener(new ConfirmClickListener(this));
	}

	private void setData() {
		Intent intent = this.getIntent();
		type = intent.getIntExtra("type", 0);
		if(getIntent()!= null && getIntent().getExtras() !=null){
            if(getIntent().getExtras().containsKey("content")){
                content = intent.getStringExtra("content");
            }

            if(getIntent().getExtras().containsKey("extra")){
                extra = intent.getStringExtra("extra");
            }

            if(getIntent().getExtras().containsKey("userId")){
                userId = intent.getStringExtra("userId");
            }
		}

	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_component_input);
		// Created before initUi, because rendering type 1 HTML can reach InputImageGetter, which
		// submits downloads to this executor.
		executorService = Executors.newSingleThreadExecutor();
		setData();
		initUi();
		// InputImageReceiver re-renders the content on each IMG_DOWN broadcast, so images fetched
		// after the first render show up.
		IntentFilter filter = new IntentFilter("IMG_DOWN");
		LocalBroadcastManager l = LocalBroadcastManager.getInstance(this);
		l.registerReceiver(imageReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager l = LocalBroadcastManager.getInstance(this);
		l.unregisterReceiver(imageReceiver);
		super.onDestroy();
	}

	protected void sendMessage(int i, Bundle bundle) {
		Message m = handler.obtainMessage(i);
		if(bundle != null){
			m.setData(bundle);
		}
		handler.sendMessage(m);
	}

}
