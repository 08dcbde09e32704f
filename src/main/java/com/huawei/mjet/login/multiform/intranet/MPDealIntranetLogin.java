/*
 * Reacts to each intranet login outcome reported through IDealLogin, mostly by showing dialogs
 * from the context's dialog factory and by writing user data to the mjet_preferences shared
 * preferences. The caller must pass settings to setLoginSetting before saveUserAndPassword or
 * saveRSAPassword run, because both read loginSetting. saveUserAndPassword drives the save path:
 * it may clear the previous user's data, encrypts the password, then stores credentials and
 * profile fields. Dialog buttons go to click listeners that receive this object, and
 * passwordExpired and upgradeClient store the login result first so getLoginResult returns it.
 */
package com.huawei.mjet.login.multiform.intranet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.huawei.mjet.activity.MPActivity;
import com.huawei.mjet.activity.MPFragmentActivity;
import com.huawei.mjet.core.encode.MPEncode;
import com.huawei.mjet.core.errorlog.ErrorLogManger;
import com.huawei.mjet.login.multiform.MPLoginManager;
import com.huawei.mjet.login.multiform.logininterface.IDealLogin;
import com.huawei.mjet.login.multiform.model.MPBindDeviceInfo;
import com.huawei.mjet.login.multiform.model.MPClientUpgradeInfo;
import com.huawei.mjet.login.multiform.model.MPLoginErrorInfo;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.mjet.login.multiform.model.MPLoginUserInfo;
import com.huawei.mjet.login.share.MPSharedClientInfo;
import com.huawei.mjet.login.share.MPSharedUtils;
import com.huawei.mjet.upgrade.manager.MPUpgradeManager;
import com.huawei.mjet.utility.CR;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.widget.dialog.IDialog;
import com.huawei.mjet.widget.dialog.IDialogContext;

import java.util.HashMap;

/**
 * 
 * 内网登录结果处理类
 */
public class MPDealIntranetLogin implements IDealLogin {

	/**
	 * Uses the runtime class name, so subclasses log under their own names.
	 */
	protected final String LOG_TAG = getClass().getSimpleName();

	/**
	 * Last result received; set by passwordExpired, upgradeClient, saveUserAndPassword and
	 * setLoginResult.
	 */
	MPLoginResult loginResult;
	private MPLoginSetting loginSetting;

	Context context;

	public MPDealIntranetLogin(Context context) {
		this.context = context;
	}

	/**
	 * 账号过期提示框
	 * 
	 * @param message
	 *            过期提示信息
	 * @param showUpdateFlag
	 *            是否需要升级客户端
	 */
	private IDialog createExpiredDialog(String message, boolean showUpdateFlag) {
		// Returns null when the context is not an IDialogContext, and the dialog is not shown
		// here, so callers call show themselves. Cancel goes to UpgradeOrLoginClickListener
		// carrying showUpdateFlag, and OK goes to ChangePasswordClickListener.
		IDialog idialog = null;
		if (context instanceof IDialogContext) {
			idialog = ((IDialogContext) context).getDialogFactory()
					.createMJetDialog(context);
			idialog.setTitleText(context.getString(CR.getStringsId(context, "mjet_alert_dialog_title_warn_error")));
			idialog.setBodyText(message);
			idialog.setBottomVisibility(View.VISIBLE);
			idialog.setCancelable(true);
			idialog.setCanceledOnTouchOutside(true);
			idialog.setLeftButton(context.getString(CR.getStringsId(context, "mjet_alert_dialog_cancel")),
					new UpgradeOrLoginClickListener(this, showUpdateFlag));
			idialog.setRightButton(context.getString(CR.getStringsId(context, "mjet_alert_dialog_ok")),
					new ChangePasswordClickListener(this));
		}

		return idialog;
	}

	/**
	 * 显示错误弹出框
	 * 
	 * @param titleText
	 *            错误信息弹出框的标题信息
	 * @param messageText
	 *            错误信息弹出框信息内容
	 */
	private void showDialogForNotify(String titleText, String messageText) {
		// Does nothing unless the context is an IDialogContext; the single OK button goes to
		// DismissClickListener.
		if (context instanceof IDialogContext) {
			IDialog idialog = ((IDialogContext) context).getDialogFactory()
					.createMJetDialog(context);
			idialog.setTitleText(titleText);
			idialog.setBodyText(messageText);
			idialog.setBottomVisibility(View.VISIBLE);
			idialog.setCancelable(true);
			idialog.setCanceledOnTouchOutside(true);
			idialog.setMiddleButton(context.getString(CR.getStringsId(context, "mjet_alert_dialog_ok")),
					new DismissClickListener(this));
			idialog.show();
		}
	}

	final void showUpgradeClientDialog(MPClientUpgradeInfo clientUpgradeInfo) {
		if (context instanceof IDialogContext) {
			String messageText = clientUpgradeInfo.getUpgradeInfo();
			// An upgrade message that is null or empty falls back to the default version text
			// resource.
			if (messageText == null || "".equals(messageText)) {
				// 获取提示信息
				messageText = context
						.getText(CR.getStringsId(context, "mjet_version_alert_dialog"))
						.toString();
			}
			IDialog idialog = ((IDialogContext) context).getDialogFactory()
					.createMJetDialog(context);
			idialog.setTitleText(context.getString(CR.getStringsId(context, "mjet_version_alert_title")));
			idialog.setBodyText(messageText);
			idialog.setBottomVisibility(View.VISIBLE);
			idialog.setCancelable(true);
			idialog.setCanceledOnTouchOutside(true);
			// Cancel goes to LoginSuccessClickListener and the update button goes to
			// DownloadClientClickListener.
			idialog.setLeftButton(
					context.getString(CR.getStringsId(context, "mjet_alert_update_cancel")),
					new LoginSuccessClickListener(this));
			idialog.setRightButton(
					context.getString(CR.getStringsId(context, "mjet_alert_update_ok")),
					new DownloadClientClickListener(this));
			idialog.show();
		}
	}

	/**
	 * 客户端升级处理器
	 */
	@SuppressLint("HandlerLeak")
	Handler upgradeClientHanlder;

	@Override
	public void bindDeviceFailed(MPBindDeviceInfo bindDeviceInfo) {
		LogTools.p(LOG_TAG, "[Method:bindDeviceFailed]");
		// All three binding outcomes use the same warning/error title and differ only in body
		// text, the success case included.
		showDialogForNotify(
				context.getString(CR.getStringsId(context, "mjet_alert_dialog_title_warn_error")),
				context.getString(CR.getStringsId(context, "mjet_device_bind_failed")));
	}

	@Override
	public void bindDeviceSuccess(MPBindDeviceInfo bindDeviceInfo) {
		LogTools.p(LOG_TAG, "[Method:bindDeviceSuccess]");
		showDialogForNotify(
				context.getString(CR.getStringsId(context, "mjet_alert_dialog_title_warn_error")),
				context.getString(CR.getStringsId(context, "mjet_device_bind_success")));
	}

	@Override
	public void binderExchangeSuccess(MPBindDeviceInfo bindDeviceInfo) {
		LogTools.p(LOG_TAG, "[Method:binderExchangeSuccess]");
		showDialogForNotify(
				context.getString(CR.getStringsId(context, "mjet_alert_dialog_title_warn_error")),
				context.getString(CR.getStringsId(context, "mjet_login_bind_exchange")));
	}

	/**
	 * 登录用户与上次登录用户不同时调用，子类可在此清除上次用户的数据
	 */
	protected void clearLastUserData(Context context, String userName) {
		// The default only logs; saveUserAndPassword calls it before saving when there is no local
		// AES key or the user name differs from the saved one.
		LogTools.p(LOG_TAG, "[Method:clearLastUserData]changeUser");
	}

	@Override
	public void dealNameOrPasswordError(MPLoginErrorInfo errorInfo) {
		LogTools.p(LOG_TAG, "[Method:dealNameOrPasswordError]");
		showDialogForNotify(
				context.getString(CR.getStringsId(context, "mjet_alert_dialog_title_warn_error")),
				context.getString(CR.getStringsId(context, "mjet_login_toast_text_failed")));
	}

	@Override
	public void dealOtherError(MPLoginResult loginResult) {
		LogTools.p(LOG_TAG, "[Method:dealOtherError]");
		showDialogForNotify(
				context.getString(CR.getStringsId(context, "mjet_alert_dialog_title_warn_error")),
				context.getString(CR.getStringsId(context, "mjet_login_dialog_text_failed_")));
	}

	/**
	 * 如果版本变更，则从服务上下载更新版本
	 * 
	 * @param urlMap
	 *            版本更新URL
	 * @param handler
	 *            下载监听器
	 */
	protected void downloadNewClient(HashMap<String, String> urlMap,
			Handler handler) {
		// Delegates to the upgrade manager singleton, passing the handler and URL map on as given.
		MPUpgradeManager.getInstance().downloadNewClient(context,
				handler, urlMap);
	}

	protected Context getContext() {
		return context;
	}

	public MPLoginResult getLoginResult() {
		return loginResult;
	}

	public MPLoginSetting getLoginSetting() {
		return loginSetting;
	}

	@Override
	public void loginSuccess(MPLoginResult loginResult) {
		LogTools.p(LOG_TAG, "[Method:loginSuccess]");
		// Records success globally before crash logs are sent and the cookie timeout flag is set.
		MPLoginManager.loginState = MPLoginManager.LoginState.SUCCESS;
		sendCrashLog();
		if (context instanceof MPActivity){
    		((MPActivity) context).setCookieTimeOut(true);
    	}
    	if (context instanceof MPFragmentActivity){
    		((MPFragmentActivity) context).setCookieTimeOut(true);
    	}
	}

	@Override
	public void passwordExpired(MPLoginResult loginResult) {
		boolean isNeedUpgradeClient = loginResult.isNeedUpgradeClient();
		LogTools.p(LOG_TAG, "[Method:passwordExpired]isNeedUpgradeClient-->"
				+ isNeedUpgradeClient);
		// Stored before the dialog appears, so getLoginResult returns it while the dialog is open.
		setLoginResult(loginResult);
		// The two branches differ only in showUpdateFlag, which is handed to the cancel button's
		// listener.
		if (isNeedUpgradeClient) {
			createExpiredDialog(loginResult.getAccountExpiredInfo()
					.getExpiredInfo(), true).show();
		} else {
			createExpiredDialog(loginResult.getAccountExpiredInfo()
					.getExpiredInfo(), false).show();
		}
	}

	@Override
	public void saveLoginSetting(MPLoginSetting loginSetting) {
		LogTools.p(LOG_TAG, "[Method:saveLoginSetting]");
	}

	/**
	 * 生成用户口令信息
	 */
	protected void saveRSAPassword(MPLoginUserInfo userInfo) {
		// Runs only when the setting does not already mark the password as RSA; loginSetting must
		// already be set.
		if (!loginSetting.isRSAPassword()) {
			Context context = getContext();
			if (context != null) {
				String key = Commons.getPublicRSAKey(getContext());
				// When no public RSA key is stored, a string resource with its first three
				// characters removed is passed to Commons.getKnow to get the key.
				if (TextUtils.isEmpty(key)) {
					key = Commons.getKnow(context.getString(CR.getStringsId(context, "mjet_login_key"))
							.substring(3));
				}
				// If encryption or reading the password length throws, the error is logged and the
				// method returns normally.
				try {
					String userPassword = userInfo.getUserPassword();

					// 生成加密后的口令
					userInfo.setUserLoginPassword(MPEncode.getRSAEncrypt(key,
							userPassword));
					// 设置伪口令长度
					userInfo.setUserLoginPasswordLength(userPassword.length());

				} catch (Exception e) {
					LogTools.e(LOG_TAG, "[Method:saveUserAndPassword]", e);
				}
			}
		}
	}

	@Override
	public void saveUserAndPassword(MPLoginResult loginResult) {
		boolean isSaveUserAndPassword = loginSetting
				.isSaveUserAndPassword();
		LogTools.p(LOG_TAG, "[Method:sendCrashLog]isSaveUserAndPassword-->"
				+ isSaveUserAndPassword);
		setLoginResult(loginResult);
		MPLoginUserInfo userInfo = loginResult.getLoginUserInfo();
		if (userInfo != null) {

			String key = Commons.getAESKey(context);

			// Clearing happens before any new data is written, so the new user's credentials are
			// not wiped afterwards.
			if ("".equals(key)
					|| (!new MPIntranetLoginManager(getContext(), null, null)
							.getSavedLoginName().equals(userInfo.getUserName()))) {
				// 如果没有本地密钥或当前用户与上一个登录用户不同，则清除上次用户数据
				clearLastUserData(context, userInfo.getUserName());
			}
		}
		// With saving on, the password is RSA-encrypted into the login password. When RSA mode is
		// off, the plain password is also replaced by its AES encryption under the user's own AES
		// key before the local save. With saving off, saved passwords are cleared.
		if (isSaveUserAndPassword) {
			saveRSAPassword(userInfo);
			if (!getLoginSetting().isRSAPassword()) {
				String userPassword = userInfo.getUserPassword();
				userInfo.setUserPassword(MPEncode.getAESEncryptLocal(
						userInfo.getUserAESKey(), userPassword));
			}
			saveUserAndPasswordForLocal(userInfo);
		} else {
			MPIntranetLoginManager loginManager = new MPIntranetLoginManager(
					context, null, null);
			loginManager.clearSavedUserPassword();
		}

		// Profile fields are written whether or not credentials are saved.
		saveUserInfoForLocal(userInfo);
	}

	/**
	 * 根据登陆设置，保存用户口令
	 */
	protected void saveUserAndPasswordForLocal(MPLoginUserInfo userInfo) {
		LogTools.p(LOG_TAG, "[Method:saveUserAndPasswordForLocal]");

		// The app AES key picks the branch: with a key, the user name and login password are
		// AES-encrypted; without one, all four credential entries are blanked.
		String key = Commons.getAESKey(getContext());
		SharedPreferences.Editor editor = getContext().getSharedPreferences("mjet_preferences",
				Context.MODE_APPEND).edit();

		if (!TextUtils.isEmpty(key)) {
			editor.putString("user_name",
					MPEncode.getAESEncryptLocal(key, userInfo.getUserName()));
			// The current user name is also stored as given, next to its encrypted copy.
			editor.putString("current_login_user", userInfo.getUserName());
			if (!getLoginSetting().isRSAPassword()) {
				editor.putString("login_password", MPEncode.getAESEncryptLocal(
						key, userInfo.getUserLoginPassword()));

				// A length of zero or less leaves any earlier stored length in place.
				if (userInfo.getUserLoginPasswordLength() > 0) {
					// 设置伪口令长度
					editor.putInt("login_password_length",
							userInfo.getUserLoginPasswordLength());
				}

				// user_password receives the value that saveUserAndPassword already AES-encrypted;
				// an empty value leaves the old entry in place.
				if (!TextUtils.isEmpty(userInfo.getUserPassword())) {
					editor.putString("user_password",
							userInfo.getUserPassword());
				}
			}
		} else {
			editor.putString("user_name", "");
			editor.putString("user_password", "");
			editor.putString("login_password", "");
			editor.putString("current_login_user", "");
		}
		// commit writes synchronously before returning.
		editor.commit();
	}

	/**
	 * 保存共享客户端信息
	 */
	protected void saveUserAndPasswordForShare(Context context,
			MPLoginUserInfo loginResult) {
		LogTools.p(LOG_TAG, "[Method:saveUserAndPasswordForShare]");
		MPSharedUtils.saveMEAPSharedClientInfo(context,
				new MPSharedClientInfo());
	}

	protected void saveUserInfoForLocal(MPLoginUserInfo userInfo) {
		LogTools.p(LOG_TAG, "[Method:saveUserInfo]");
		SharedPreferences.Editor editor = getContext().getSharedPreferences("mjet_preferences",
				Context.MODE_APPEND).edit();
		// Profile fields are stored exactly as the user info returns them and overwrite earlier
		// values.
		editor.putString("userNameEN", userInfo.getUserNameEN());
		editor.putString("userNameZH", userInfo.getUserNameZH());
		editor.putString("userCN", userInfo.getUserCN());
		editor.putString("userType", userInfo.getUserType());
		editor.putString("userScope", userInfo.getUserScope());
		editor.commit();
	}

	/**
	 * 发送异常日志，并根据设置开启或关闭日志上传
	 */
	protected void sendCrashLog() {
		// 发送异常日志
		ErrorLogManger.getInstance().sendCrashLog();
		LogTools.p(LOG_TAG, "[Method:sendCrashLog]");

		// 开启日志收集上传服务
		if (Commons.getIsUploadLog(context)) {
			ErrorLogManger.getInstance().startSendErrorLog();
			LogTools.p(LOG_TAG, "[Method:startSendErrorLog]");
		} else {
			// 关闭日志收集
			ErrorLogManger.getInstance().stopSendErrorLog();
		}
	}

	@Override
	public void setLoginResult(MPLoginResult loginResult) {
		this.loginResult = loginResult;
	}

	@Override
	public void setLoginSetting(MPLoginSetting loginSetting) {
		this.loginSetting = loginSetting;
	}

	@Override
	public void upgradeClient(MPLoginResult loginResult) {
		LogTools.p(LOG_TAG, "[Method:upgradeClient]");
		// Stored before the dialog so getLoginResult returns it while the dialog is open.
		this.loginResult = loginResult;
		MPClientUpgradeInfo clientUpgradeInfo = loginResult
				.getClientUpgradeInfo();
		showUpgradeClientDialog(clientUpgradeInfo);
	}

}
