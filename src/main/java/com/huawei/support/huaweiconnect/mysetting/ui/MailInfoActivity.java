/*
 * Shows the user's mailing details (name, phone, address and postcode) in fields that start
 * read-only, and loads them through MailController. onCreate creates the handler and controller
 * and starts the fetch before it looks up the views. The controller reports back through
 * MailInfoHandler, which fills the fields, shows failure messages, or, after a successful save,
 * locks the fields again and fetches the details anew. The title bar's right button acts as the
 * edit/save toggle. Its state is kept in isEdit, and MailInfoEditListener handles its clicks.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.mysetting.profile.MailController;

import java.util.HashMap;

public class MailInfoActivity extends EditableActivity {
	
	Context context;
	CommonTitleBar titleBar;
	/**
	 *表示按钮是保存还是编辑 
	 */
	boolean isEdit = false;
	EditText name;
	EditText phone;
	EditText adress;
	EditText postCode;
	
	private LogUtil logUtils = LogUtil.getIns(MailInfoActivity.class);
	private MailInfoHandler handler; 
	MailController mailController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_mail_info);
		context = this;
		setData();
		setView();
		setListener();
	}	
	
	/**
	 * 获取数据
	 */
	private void setData(){
		handler = new MailInfoHandler();
		mailController = new MailController(context, handler);
		// The progress dialog is shown after the request starts. Every message the handler gets
		// cancels it, so the dialog stays up until the controller sends some reply.
		mailController.getMailInfo();
		showProgressDialog();
	}
	
	/**
	 * 初始化控件
	 */
	private void setView(){
		titleBar = (CommonTitleBar)findViewById(R.id.titleBar);
		// The button starts labelled for editing, to match the fields that are disabled below.
		titleBar.setRightTextBut(0, R.string.mysetting_mailinfo_prompt_edit, 0);
		name = (EditText)findViewById(R.id.et_name);
		phone = (EditText)findViewById(R.id.et_phone);
		adress = (EditText)findViewById(R.id.et_adress);
		postCode = (EditText)findViewById(R.id.et_postcode);
		
		name.setEnabled(false);
		phone.setEnabled(false);
		adress.setEnabled(false);
		postCode.setEnabled(false);
	}
	
	/**
	 * 处理点击事件
	 */
	private void setListener() {
		/*编辑*/
		titleBar.setRightClickListener(new MailInfoEditListener(this));
	}	
	
	/**
	 * handler类，主要处理与controller中相关的函数回调
	 */
	private class MailInfoHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cancelled before the switch, so the dialog closes for every code, including codes
			// that no case handles.
			cancelProgressDialog();
			switch (msg.what) {
			case 0:
				HashMap<String,String > map = (HashMap<String,String>)msg.obj;
				// The fields are overwritten only when the map has entries; a null or empty map
				// leaves their current text in place.
				if(null!=map&&map.size()>0){
					name.setText(map.get("realName"));
					phone.setText(map.get("phoneNum"));
					adress.setText(map.get("address"));
					postCode.setText(map.get("postCode"));
				}
				break;
			case 1:
				CommonUtils.showMsg(context, context.getResources().getString(R.string.mysetting_get_mail_info_fail));
				break;
			case 2:
				// Code 2 returns the screen to view mode: it clears isEdit, locks the fields and
				// relabels the button, then starts a new fetch with a new progress dialog so the
				// fields show the stored values.
				isEdit = false;
				name.setEnabled(false);
				phone.setEnabled(false);
				adress.setEnabled(false);
				postCode.setEnabled(false);
				titleBar.setRightTextBut(0, R.string.mysetting_mailinfo_prompt_edit, 0);
				CommonUtils.showMsg(context, getResources().getString(R.string.groupspace_common_succeed));
				mailController.getMailInfo();
				showProgressDialog();
				break;
			case 3:
				CommonUtils.showMsg(context, context.getResources().getString(R.string.mysetting_submit_mail_info_fail));
				break;
			}
		}
	}
}
