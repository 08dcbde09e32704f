/*
 * Lets the user forward a topic by naming invitees and writing an email title of up to 150
 * characters. onCreate reads the topic from the "groupSpaceTopic" extra and then calls findViews,
 * which binds the widgets and listeners, and initUI, which sets the title bar's back listener. The
 * contact picker opened by ChooseContactClickListener returns through onActivityResult. That
 * method puts the chosen account ids in the invite field's tag and the matching display names in
 * its text, each list joined with semicolons.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.bbs.links.InputLimitHelper;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;

import java.util.ArrayList;

/**
 * 描述：转发帖子，邀请专家非专家输入界面的展示及处理<br>
 */
public class TopicShareActivity extends EditableActivity {

	private ImageView choose_contract_member_btn;
	/**
	 * Created during field initialisation, so it is ready before onCreate runs.
	 */
	protected Handler handler = new TopicShareHandler(this);
	EditText invite_users;
	private EditText invite_email_title;
	private Button invite_submit_btn;

	
	Context context;
	/**
	 * 
	 * 描述：控件初始化
	 */
	private void findViews() {
		
		invite_users = (EditText)findViewById(R.id.invite_users);
		invite_submit_btn = (Button)findViewById(R.id.invite_submit_btn);
		TextView post_content_info = (TextView)findViewById(R.id.post_content_info);
		invite_email_title = (EditText)findViewById(R.id.invite_email_title);
		// The helper receives context, which onCreate assigns before it calls findViews. The title
		// is capped at 150 characters, and the extra string resource goes to the helper.
		InputLimitHelper limitHelper = new InputLimitHelper(context,invite_email_title,150,getResources().getString(R.string.bbs_input_more));
		limitHelper.bindTipTextView(post_content_info);
		limitHelper.showTipCount();
		choose_contract_member_btn = (ImageView)findViewById(R.id.choose_contract_member_btn);
		choose_contract_member_btn.setOnClickListener(new ChooseContactClickListener(this));
		invite_submit_btn.setOnClickListener(new InviteSubmitClickListener(this));
	}

	/**
	 * <p>描述：初始化标题栏</p><br>
	 */
	public void initUI() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setLeftClickListener(new TopicTitleLeftListener(this));
	}

	TopicEntity topic;

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request code 0 is handled; any other result goes straight to the
		// superclass.
		if(requestCode == 0 && resultCode == RESULT_OK){
			ArrayList<String> account = (ArrayList<String>)data.getExtras().get("data");
			ArrayList<String> accountName = (ArrayList<String>)data.getExtras().get("dataName");
			
			if(account != null && !account.isEmpty()){
				// Both lists must be present; if accountName is null, the field is left unchanged
				// even when accounts were chosen.
				if(accountName != null){
					StringBuilder b = new StringBuilder();
					StringBuilder c = new StringBuilder();
					for (String string : account) {
						b.append(string+";");
					}
					
					for (String string : accountName) {
						c.append(string+";");
					}
					
					// Removes the trailing separator. For example, accounts ["a","b"] build
					// "a;b;", which becomes "a;b".
					b.deleteCharAt(b.length()-1);
					c.deleteCharAt(c.length()-1);
					// The tag keeps the joined account ids separately from the visible names shown
					// as the field's text.
					invite_users.setTag(b.toString());
					invite_users.getText().clear();
					invite_users.setText(c.toString());

				}
				
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_share);
		context = this;
		// The topic is read before findViews, so it is already set when the listeners are created.
		topic = (TopicEntity)this.getIntent().getExtras().get("groupSpaceTopic");
		findViews();
		initUI();
	}

}
