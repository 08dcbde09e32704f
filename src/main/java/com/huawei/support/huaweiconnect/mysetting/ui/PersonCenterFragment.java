/*
 * Shows the signed-in user's personal center: a profile header, today's sign-in status and a menu
 * of rows that open other screens. onCreate takes the database manager and the host context.
 * onCreateView inflates the layout, makes this fragment the click listener for every row and asks
 * UserInfoController for sign-in info, whose replies arrive as messages on the handler. onResume
 * fills the header from the local ContactMember record, or requests it remotely when that record
 * is absent. Logging out goes through one static confirmation dialog that clears the session and
 * returns to the login screen.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.ui.MyGroupSpaceActivity;
import com.huawei.support.huaweiconnect.common.component.viewimage.CircleImageView;
import com.huawei.support.huaweiconnect.common.utils.Commons;
import com.huawei.support.huaweiconnect.common.utils.DialogUtils;
import com.huawei.support.huaweiconnect.common.utils.ImageUtils;
import com.huawei.support.huaweiconnect.common.utils.LogUtils;
import com.huawei.support.huaweiconnect.common.utils.StringUtils;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.contact.loader.GsMemberController;
import com.huawei.support.huaweiconnect.credit.ui.CreditIndexActivity;
import com.huawei.support.huaweiconnect.login.ui.LoginActivity;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.mysetting.handler.UserInfoController;
import com.huawei.support.huaweiconnect.service.ErrorCodeUtil;
import com.huawei.support.huaweiconnect.service.SessionUtil;

import java.util.HashMap;

/**
 * 个人中心Fragment
 */
public class PersonCenterFragment extends Fragment implements View.OnClickListener {
	/**签到、积分市场、邮件信息*/
	private RelativeLayout  setting_mysigne, setting_my_market, setting_my_mail;
	/**个人信息*/
	private CircleImageView myaccount_photo;
	/**我的帖子、我的收藏、我的GroupSpace*/
	private RelativeLayout  setting_mypost, setting_myfavorite, setting_my_group;
	/**系统设置、建议与反馈、关于GroupSpace、二维码、注销、徽章*/
	private RelativeLayout  setting_system, setting_suggest, setting_about_gs, setting_groupspace_qrcode, mysetting_exit,setting_medal;
	private TextView uname, sign, tv_signe,tv_signe_integral;
	private Context ctx;
	/**signin*/
	private UserInfoController controller = null;
	private LogUtils logUtil = LogUtils.getIns(PersonCenterFragment.class);
	
	protected MPDbManager mpdbManager;
	private ContactMember contactMember;
	/**
	 * Static, so one dialog is reused across fragment instances; it is set to null in onDestroy
	 * and after a confirmed logout, and the next logout request then builds a new one.
	 */
	private static AlertDialog photoWindow = null;
	
	/**用于签到的标志*/
	private boolean canSign = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ctx is the host activity; onClick and the dialog later cast it to Activity for
		// transitions and finish().
		mpdbManager = GroupSpaceApplication.getInstanse().getAppMjetDbManager(getActivity());
		ctx = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated with a null parent, so layout params of the XML root are not resolved against
		// the container.
		View content = inflater.inflate(R.layout.activity_mysetting, null);
		
		// initui must run before setData, because handler replies write into the views bound here.
		initui(content);
		setData();
		
		return content;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only drops the static reference; it does not dismiss a dialog that is still showing.
		destoryPhotoWindow();
	}
		
	
	
	/**
	 * Returns null before the first logout prompt, after a confirmed logout and after onDestroy.
	 */
	public static AlertDialog getPhotoWindow() {
		return photoWindow;
	}

	private void destoryPhotoWindow(){
		photoWindow=null;
	}

	private void setData() {
		// Created lazily and shared with onResume; both use the same handler, so replies to either
		// request land in one place.
		if (controller == null) {
			controller = new UserInfoController(handler);
		}
		// The reply comes back on the handler as message 3 (map of sign-in fields) or 4 (failure).
		controller.getSignInfo();
	}
	private void initui(View content) {
		setting_mysigne = (RelativeLayout)content.findViewById(R.id.setting_mysigne);
		tv_signe = (TextView)content.findViewById(R.id.tv_signe);
		tv_signe_integral = (TextView)content.findViewById(R.id.tv_signe_integral);
		setting_my_market = (RelativeLayout)content.findViewById(R.id.setting_my_market);
		setting_my_mail = (RelativeLayout)content.findViewById(R.id.setting_my_mail);
		myaccount_photo = (com.huawei.support.huaweiconnect.common.component.viewimage.CircleImageView)content.findViewById(R.id.myaccount_photo);
		setting_mypost = (RelativeLayout)content.findViewById(R.id.setting_mypost);
		setting_myfavorite = (RelativeLayout)content.findViewById(R.id.setting_myfavorite);
		setting_system = (RelativeLayout)content.findViewById(R.id.setting_system);
		setting_suggest = (RelativeLayout)content.findViewById(R.id.setting_suggest);
		setting_about_gs = (RelativeLayout)content.findViewById(R.id.setting_about_gs);
		setting_my_group = (RelativeLayout)content.findViewById(R.id.setting_my_group);
		setting_groupspace_qrcode = (RelativeLayout)content.findViewById(R.id.setting_groupspace_qrcode);
		mysetting_exit = (RelativeLayout)content.findViewById(R.id.mysetting_exit);
		setting_medal = (RelativeLayout)content.findViewById(R.id.setting_medal);
		uname = (TextView)content.findViewById(R.id.myaccount_uname);
		sign = (TextView)content.findViewById(R.id.myaccount_sign);
		/**一级节点*/
		setting_my_market.setOnClickListener(this);
		setting_my_mail.setOnClickListener(this);
		setting_mysigne.setOnClickListener(this);
		myaccount_photo.setOnClickListener(this);
		setting_mypost.setOnClickListener(this);
		setting_myfavorite.setOnClickListener(this);
		setting_my_group.setOnClickListener(this);
		setting_system.setOnClickListener(this);
		setting_suggest.setOnClickListener(this);
		setting_about_gs.setOnClickListener(this);
		setting_groupspace_qrcode.setOnClickListener(this);
		mysetting_exit.setOnClickListener(this);
		setting_medal.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**个人信息*/
		case R.id.myaccount_photo:
			// The profile screen opens only after contactMember is loaded, either from the
			// database in onResume or from message 1011.
			if (contactMember!=null){
				
				Commons.changeActivity(ctx,PersonInfoActivity.class);
			}
			break;
		/**签到*/
		case R.id.setting_mysigne:
			// canSign starts false and only a handler message sets it true, so a tap before any
			// sign-in reply shows the ERROR_4306 toast. Message 4 also sets it true, so sign-in
			// can still be attempted when the status could not be fetched.
			if(canSign){
				controller.sumbitSign();
			}else{
				ErrorCodeUtil.toastMsg(getActivity(),ErrorCodeUtil.ERROR_4306);
			}
		
			break;
		/**我的GroupSpace*/
		case R.id.setting_my_group:
			Bundle data = new Bundle();
			data.putInt("select", 1);
			Commons.changeActivity(ctx,MyGroupSpaceActivity.class,data);
			break;
		/**我的收藏*/
		case R.id.setting_myfavorite:
			Intent it = new Intent(ctx,ShowTopicListActivity.class);
			// The same list screen serves favorites and posts; the "type" extra is 1 here and 0
			// for posts below.
			it.putExtra("type", 1);
		    startActivity(it);
            ((Activity) ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		/**我的帖子*/
		case R.id.setting_mypost:
			Intent it1 = new Intent(ctx,ShowTopicListActivity.class);
			it1.putExtra("type", 0);
		    startActivity(it1);
            ((Activity) ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		/**我的徽章*/
		case R.id.setting_medal:
			Commons.changeActivity(ctx,MedalActivity.class);
			break;
		/**积分市场*/
		case R.id.setting_my_market:
			Commons.changeActivity(ctx, CreditIndexActivity.class);
			
			break;
		/**邮箱*/
		case R.id.setting_my_mail:
			Commons.changeActivity(ctx,MailInfoActivity.class);
			break;
		/**系统*/
		case R.id.setting_system:
			Commons.changeActivity(ctx, SettingSystemActivity.class);
			break;
		/**意见*/
		case R.id.setting_suggest:
			Commons.changeActivity(ctx, SettingSuggestActivity.class);
			break;
		/**关于*/
		case R.id.setting_about_gs:
			Commons.changeActivity(ctx, SettingAboutGsActivity.class);
			break;
		/**二维码*/
		case R.id.setting_groupspace_qrcode:
			Commons.changeActivity(ctx, SettingQrCodeActivity.class);
			break;
		/**注销*/
		case R.id.mysetting_exit:
			// Logout is not immediate; it waits for confirmation in the dialog.
			showAlertDialog();
			break;
		default:
			break;
		}
	}
	
	//获取签到信息
	private Handler handler = new Handler() {
		// Message codes: 3 and 4 answer getSignInfo, 5 and 6 answer sumbitSign, 7 is a timeout,
		// 102 means no data and 1011 carries user info.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 签到信息获取成功
			case 3:
				@SuppressWarnings("unchecked")
				HashMap<String, String> signMap = (HashMap<String, String>) msg.obj;
				// A value of "1" means the user has already signed in, so further taps are blocked
				// until canSign is reset.
				if (signMap.get("isSignIn").equals("1")) {
					canSign = false;
					String str = ctx.getResources().getString(R.string.mysetting_sign_done);
					// The literal "%d" in the resource is swapped for the totalDays text as it is,
					// so a value of "5" appears unchanged.
					str = str.replace("%d", signMap.get("totalDays"));
					tv_signe.setText(str);
					tv_signe.setTextColor(ctx.getResources().getColor(R.color.operate_fail));
					tv_signe_integral.setTextColor(ctx.getResources().getColor(R.color.operate_fail));
					String info = ctx.getResources().getString(R.string.mysetting_sign_total)+signMap.get("totalReward");
					SpannableString ss = new SpannableString(info);
					// Only the reward is recolored: the span starts at the prefix length and ends
					// at the end of info, so a 4-character prefix plus reward "20" colors
					// characters 4 to 6.
					ss.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.operate_sucess)), ctx.getResources().getString(R.string.mysetting_sign_total).length(), info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_signe_integral.setText(ss);
				}else{
					canSign = true;
					tv_signe.setText(ctx.getResources().getString(R.string.mysetting_signe));
					tv_signe.setTextColor(ctx.getResources().getColor(R.color.operate_fail));
					String signScore = ctx.getResources().getString(R.string.mysetting_sign_have_not);
					tv_signe_integral.setText(signScore);
					tv_signe_integral.setTextColor(ctx.getResources().getColor(R.color.operate_sucess));
				}
				break;
			// 签到信息获取失败
			case 4:	
				Commons.showMsg(ctx, ctx.getResources().getString(R.string.mysetting_get_sign_fail));
				// canSign becomes true here, so a tap submits a sign-in instead of being blocked
				// by the toast.
				canSign = true;
				break;
			// 签到成功
			case 5:
				canSign = true;
				String credit = (String) msg.obj;
				DialogUtils.signedSuccess(ctx, credit);
				// Fetching the sign info again makes message 3 switch the row to its signed-in
				// state.
				controller.getSignInfo();
				break;
			// 签到失败
			case 6:
				canSign = true;
				String desc = (String) msg.obj;
				// A blank server description falls back to the generic failure text.
				if(StringUtils.isBlank(desc)) {
					desc = ctx.getResources().getString(R.string.mysetting_get_sign_fail);
				}
				Commons.showMsg(ctx,desc);
				break;
			// 超时
			case 7:
				// A timeout only re-enables signing; nothing is shown.
				canSign = true;
				break;
			// 无数据
			case 102:
				logUtil.d(ctx.getResources().getString(R.string.mjet_nodata));
				break;
			// 个人信息更新
			case 1011:
				// The member arrives as a Parcelable under "data"; when it is null the header
				// shows the default name and photo and a network error.
				contactMember = (ContactMember) msg.getData().getParcelable("data");
				if (contactMember==null){
					uname.setText(ctx.getResources().getString(R.string.login_username));
					//设置默认头像
                    ImageUtils.setImage(null, myaccount_photo,"photo");
					Commons.showMsg(ctx, ctx.getResources().getString(R.string.groupspace_error_network));
				}else{
					setPersonInfoView();
					// 更新群共享成员缓存
					GsMemberController controll = new GsMemberController(ctx, null);
					// The member cache is updated only when a non-null member was received.
					controll.updateMember(contactMember);
				}
				
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onResume() {
		super.onResume();
		try {
		        	// Re-read on every resume by the current uid; only a missing record triggers
		        	// the remote request that answers with message 1011.
		        	contactMember = mpdbManager.findById(ContactMember.class, GroupSpaceApplication.getCurrentUid());
		        	if (contactMember == null) {
		        		if (controller == null) {
		        			controller = new UserInfoController(handler);
		        		}
		        		// 远程更新数据
		        		controller.getUserInfo(null);
		        	} else { 
		        		setPersonInfoView();
		        	}
		        			        	
		        } catch (DbException e) {
		        	// On a database error only a log line is written, and the header keeps
		        	// whatever it showed before.
		        	logUtil.d("public void onResume: DbException");
		        }
		
	}
	
	private void setPersonInfoView() {
		// Nickname and signature overwrite the views only when non-blank, otherwise the previous
		// text stays; the photo is always set.
		if (StringUtils.isNoBlankAndNullStr(contactMember.getNickname())) {
			uname.setText(contactMember.getNickname());
		}
		if (StringUtils.isNoBlankAndNullStr(contactMember.getPersonalSign())) {
			sign.setText(Commons.getSignText(contactMember.getPersonalSign()));
		}
		
		ImageUtils.setImage(contactMember.getUserImageUrl(), myaccount_photo,"photo");	
	}
	
	private void showAlertDialog() {
		// An existing dialog is just shown again, with its listeners and content already in place.
		if (photoWindow !=null){
			photoWindow.show();
			return;
		}
		
		photoWindow=new AlertDialog.Builder(getActivity()).create();
		// show() comes before setContentView on the window, so the custom layout replaces the
		// content the dialog sets up when it is first shown.
		photoWindow.show();
		View contentView = LayoutInflater.from(ctx).inflate(R.layout.commons_popwindow_exit, null);
		if(contentView.getBackground() != null) {
			// Alpha 100 of 255 leaves the full-screen backdrop partly see-through, while the inner
			// panel background is made fully transparent.
			contentView.getBackground().setAlpha(100);
		}
		View content = contentView.findViewById(R.id.popWindowContent);
		if(content != null && content.getBackground() != null) {
			content.getBackground().setAlpha(0);
		}
		TextView title = (TextView) contentView.findViewById(R.id.popwindow_title);
		title.setVisibility(View.GONE);
		TextView but1 = (TextView) contentView.findViewById(R.id.popwindow_but1);
		TextView but_cancel = (TextView) contentView.findViewById(R.id.popwindow_but_cancel);
		but1.setText(R.string.groupspace_common_exit);

		// Tapping the backdrop dismisses the dialog but keeps it for reuse.
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				photoWindow.dismiss();
			}
		});

		but1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirmed logout: dismiss, drop the static dialog, remove the session id, cancel
				// all notifications, finish the host activity and start LoginActivity.
				photoWindow.dismiss();

				photoWindow = null;
				SessionUtil.getInstanse(getActivity()).removeSessionId();// 删除Sessionid
				NotificationManager nm = (NotificationManager) ctx
						.getSystemService(Activity.NOTIFICATION_SERVICE);
				nm.cancelAll();
				((Activity) ctx).finish();
				Intent login = new Intent(ctx, LoginActivity.class);
				ctx.startActivity(login);
			}
		});

		but_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoWindow.dismiss();
			}
		});

		android.view.Window window = photoWindow.getWindow();
		// 全屏显示
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		window.setContentView(contentView);	
	}
}
