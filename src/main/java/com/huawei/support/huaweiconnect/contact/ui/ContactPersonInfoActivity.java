/*
 * Shows one member's profile. It first fills the views from the locally stored ContactMember for
 * the uid in the launch intent, then asks MySettingController for that user's info. Replies come
 * back on the shared PersonInfoHandler. The send-message and add-friend buttons are hidden when
 * the uid is the current user, and the bottom bar is hidden when the screen is opened from a
 * conversation. Edits to the signature and tag come back through onActivityResult, which updates
 * the held member and saves it back to the database. onCreate must run initUi before setData,
 * because setData writes into the views that initUi looks up.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.component.viewimage.CircleImageView;
import com.huawei.support.huaweiconnect.common.dialog.BadgeUtils;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.dialog.crypto.CryptoUtil;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.contact.entity.CreditKv;
import com.huawei.support.huaweiconnect.contact.friend.FriendService;
import com.huawei.support.huaweiconnect.contact.storage.ContactMemberDao;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.mysetting.profile.MySettingController;

/**
 * @ClassName: ContactPersonInfoActivity
 * @Description: 个人详情界面
 *
 */
public class ContactPersonInfoActivity extends EditableActivity {

	private static final int FRIEND_BUT_STATUS_ADD = 0;
	/**
	 * Defined as one more than ADD, so the two button states stay distinct values for
	 * setFriendButStatus.
	 */
	private static final int FRIEND_BUT_STATUS_CANCEL = FRIEND_BUT_STATUS_ADD + 1;

	private LogUtil logUtil = LogUtil
			.getIns(ContactPersonInfoActivity.class);
	private CircleImageView photo;
	LinearLayout ll_linkman;
	Button addFriend;
	private LinearLayout bottom_layout;
	Context context;
	FriendService searchController;
	private TextView tv_user_name;
	private RelativeLayout username_layout;
	private TextView person_email;
	private RelativeLayout person_email_layout;
	ContactMemberDao memberController;
	ContactMember contactMember;
	private RelativeLayout person_sign_line;
	private RelativeLayout person_tag_line;
	private TextView signText;
	private TextView tagText;
	private ImageView person_sign_arrows;
	private ImageView person_tag_arrows;
	private LinearLayout lineLayout;
	private String uid;
	private MPDbManager mpdbManager;
	private MySettingController controller;
	private boolean isFromConversation = false;
	/**
	 * The click listeners get this activity at field initialisation time and read its state only
	 * when clicked, after onCreate has set everything up.
	 */
	private View.OnClickListener messageOnClick = new PersonInfoChatClickListener(
			this);

	private View.OnClickListener addFriendOnClick = new PersonInfoAddFriendClickListener(
			this);
	/**
	 * One handler is shared by ContactMemberDao, MySettingController and FriendService, so all
	 * their asynchronous replies are handled in one place.
	 */
	private Handler handler = new PersonInfoHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_person_info);
		context = this;
		mpdbManager = GroupSpaceApplication.getInstanse().getAppMjetDbManager(
				this);
		memberController = new ContactMemberDao(this, handler);
		// The uid extra is a precondition: initUi calls equalsIgnoreCase on it directly.
		uid = getIntent().getStringExtra("uid");
		// Only the int value 1 counts as opened from a conversation. A missing extra defaults to
		// 0, which means false.
		isFromConversation = getIntent().getIntExtra(
				"isFromConversation", 0) == 1;
		initUi();
		setData();
		setListener();
	}

	private void initUi() {
		username_layout = (RelativeLayout) findViewById(R.id.username_layout);
		person_email_layout = (RelativeLayout) findViewById(R.id.person_email_line);
		tv_user_name = (TextView) findViewById(R.id.username_value);
		person_email = (TextView) findViewById(R.id.tv_email);
		person_sign_line = (RelativeLayout) findViewById(R.id.person_sign_line);
		person_tag_line = (RelativeLayout) findViewById(R.id.person_tag_line);
		signText = (TextView) findViewById(R.id.person_sign);
		tagText = (TextView) findViewById(R.id.person_tag);
		person_sign_arrows = (ImageView) findViewById(R.id.iv_person_sign_arrows);
		person_tag_arrows = (ImageView) findViewById(R.id.iv_person_tag_arrows);
		bottom_layout = (LinearLayout) findViewById(R.id.bottom_lay);
		photo = (CircleImageView) findViewById(R.id.contact_person_photo);
		ll_linkman = (LinearLayout) findViewById(R.id.ll_linkman);
		ll_linkman.setVisibility(View.GONE);
		View message = findViewById(R.id.contact_person_send_msg_btn);
		message.setOnClickListener(messageOnClick);
		// 查看的是自己的资料时，隐藏发消息按钮
		if (uid.equalsIgnoreCase("" + GroupSpaceApplication.getCurrentUid())) {
			message.setVisibility(View.GONE);
		}
		addFriend = (Button) findViewById(R.id.contact_person_add_friend_btn);
		// 查看的是自己的资料时，隐藏加好友按钮
		if (uid.equalsIgnoreCase("" + GroupSpaceApplication.getCurrentUid())) {
			addFriend.setVisibility(View.GONE);
		} else {
			addFriend.setVisibility(View.VISIBLE);
		}
		addFriend.setOnClickListener(addFriendOnClick);
		lineLayout = (LinearLayout) findViewById(R.id.line_layout);
		if (isFromConversation) {
			bottom_layout.setVisibility(View.GONE);
		}

	}

	/**
	 * Loads the cached row first so the screen fills at once, then starts the remote request.
	 * contactMember is assigned only when a row exists, and a DbException is only logged.
	 */
	private void setData() {
		ContactMember temp = null;
		try {
			temp = mpdbManager.findById(ContactMember.class, uid);
			ll_linkman.setVisibility(View.VISIBLE);
			if (temp != null) {
				this.contactMember = temp;
				initContactUserInfo(temp);
			}
		} catch (DbException e) {
			logUtil.e("private void setData DbException ");
		}
		// getUserInfo works asynchronously, and its result arrives later through handler.
		controller = new MySettingController(handler);
		controller.getUserInfo(uid);
		searchController = new FriendService(context, handler);
	}

	/**
	 * Copies one member's fields into the views, decrypting the username and email with
	 * CryptoUtil.aesDecrypt where they are shown. Each call appends credit rows to lineLayout.
	 */
	final void initContactUserInfo(ContactMember member) {
		// 设置头像
		ImageCache.setImage(member.getUserImageUrl(), photo, "photo");
		// The Boolean tag stored on the button records the friend state alongside its visual
		// style.
		if (member.getAccepted() == 1) {
			// 如果是好友
			addFriend.setTag(true);
			setFriendButStatus(FRIEND_BUT_STATUS_CANCEL);
		} else {
			// 如果不是好友
			addFriend.setTag(false);
			setFriendButStatus(FRIEND_BUT_STATUS_ADD);
		}
		TextView nickname = (TextView) findViewById(R.id.tv_user_name);
		nickname.setText(StringUtils2.isNoBlankAndNullStr(member
				.getNickname()) ? member.getNickname() : "");
		BadgeUtils.setBag(this, nickname, member.getUserIdentifierLogo());
		// 设置是否隐私
		if (member.getIsPrivilege() == 1) {
			username_layout.setVisibility(View.VISIBLE);
			tv_user_name.setText(CryptoUtil.aesDecrypt(member.getUserName()));
		} else {
			username_layout.setVisibility(View.GONE);
		}
		// The email line has three outcomes: the decrypted email when showing it is allowed and
		// the value is non-blank, an empty string when it is allowed but blank, and the
		// userinfo_email resource text when it is not allowed.
		if (member.getIsRegisterMailOpen() == 1) {
			// 如果注册邮箱为允许展示
			if (StringUtils2.isNoBlankAndNullStr(member.getEmail())) {
				// 如果邮箱不为空
				person_email.setText(CryptoUtil.aesDecrypt(member.getEmail()));
			} else {
				// 如果邮箱为空
				person_email.setText("");
			}
		} else {
			// 如果注册邮箱不允许展示
			person_email.setText(getResources().getString(
					R.string.userinfo_email));
		}
		TextView title = (TextView) findViewById(R.id.person_title);
		// 设置用户头衔
		if (StringUtils2
				.isNoBlankAndNullStr(member.getTitle_name())) {
			title.setText(member.getTitle_name());
		} else {

			title.setText("");
		}
		TextView credits = (TextView) findViewById(R.id.person_score);
		// The int score becomes text by concatenation, so 0 is shown as "0" rather than blank.
		credits.setText(member.getCredit_score() + "");
		String sign = "";
		if (StringUtils2.isNoBlankAndNullStr(member
				.getPersonalSign())) {
			sign = member.getPersonalSign();
		} else {
			sign = "";
		}
		// The signature is passed through CommonUtils.getSignText before display, even when it is
		// empty.
		signText.setText(CommonUtils.getSignText(sign));
		String tag = "";
		if (StringUtils2.isNoBlankAndNullStr(member
				.getPersonText())) {
			tag = member.getPersonText();
		} else {
			tag = "";
		}
		tagText.setText(tag);
		// Inflates one row per credit entry, and the last row hides its divider. For example, with
		// 3 entries rows 0 and 1 keep the line and row 2 hides it.
		if (member.getCreditlist() != null && !member.getCreditlist().isEmpty()) {
			for (int i = 0; i < member.getCreditlist().size(); i++) {
				CreditKv credit = member.getCreditlist().get(i);
				View v = LayoutInflater.from(this).inflate(
						R.layout.item_personinfo_credit, null);
				TextView key = (TextView) v.findViewById(R.id.person_credit_key);
				TextView value = (TextView) v
						.findViewById(R.id.person_credit_value);
				TextView line = (TextView)v.findViewById(R.id.tv_line);
				if(i==member.getCreditlist().size()-1){
					line.setVisibility(View.GONE);
				}
				key.setText(credit.getName());
				value.setText(credit.getValue());
				lineLayout.addView(v);
			}
		}
	}

	/**
	 * The default label falls through to the CANCEL case, so any unknown status such as 5 gets the
	 * orange cancel-friend style.
	 */
	final void setFriendButStatus(int status) {
		switch (status) {
		default:
		case FRIEND_BUT_STATUS_CANCEL:
			addFriend.setText(R.string.bbs_cancel_friend);
			addFriend.setBackgroundResource(R.drawable.buttonstyle_orange);
			addFriend.setTextColor(getResources().getColor(R.color.but_orange));
			break;
		case FRIEND_BUT_STATUS_ADD:
			addFriend.setText(R.string.bbs_add_friend);
			addFriend.setBackgroundResource(R.drawable.buttonstyle_green);
			addFriend.setTextColor(getResources().getColor(R.color.but_green));
			break;
		}
	}

	private void setListener() {
		person_sign_line
				.setOnClickListener(new PersonInfoSignEditClickListener(this));
		person_tag_line
				.setOnClickListener(new PersonInfoTagEditClickListener(this));
	}

	/**
	 * Results other than RESULT_OK are ignored. Request code 1 carries a new signature and 2 a new
	 * tag, both under the "content" extra.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			String content;
			if (requestCode == 1) {
				content = data.getExtras().getString("content");
				// The signature is stored exactly as returned, null included. The label shows a
				// single space when the text is empty, so the row keeps its height.
				contactMember.setPersonalSign(content);
				if(TextUtils.isEmpty(content)){
					signText.setText(" ");
				}else{
					signText.setText(content);
				}
				try {
					// Saving keeps the local row in step with the edit, so a later setData shows
					// the new value.
					mpdbManager.saveOrUpdate(contactMember);
				} catch (DbException e) {
					logUtil.d("private void onActivityProcess: DbException");
				}
			} else if (requestCode == 2) {
				content = data.getExtras().getString("content");
				// Unlike the signature, a null tag is turned into "" before it is stored.
				if(content == null) content = "";
				contactMember.setPersonText(content);
				TextView tv = (TextView) findViewById(R.id.person_tag);
				if(TextUtils.isEmpty(content)){
					tv.setText(" ");
				}else{
					tv.setText(content);
				}
				try {
					mpdbManager.saveOrUpdate(contactMember);
				} catch (DbException e) {
					logUtil.d("private void onActivityProcess: DbException");
				}
			}
		}
	}
}
