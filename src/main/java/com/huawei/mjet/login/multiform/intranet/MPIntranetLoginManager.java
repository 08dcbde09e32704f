/*
 * Implements intranet login on top of MPLoginManager: it sends login and device-binding requests,
 * keeps the SSO cookie, AES key and user profile in the "mjet_preferences" store, and opens the
 * login screen. A login runs either as a blocking MPHttpRequest.requestPost or as an
 * MPIntranetLoginTask, and both paths parse the response with MPIntranetLoginRequestParser. The
 * stored AES key gates credential storage: when it exists the name and password are stored
 * encrypted, and when it is empty they are saved as blanks. Login options live in MPCache under
 * "loginOptions".
 */
package com.huawei.mjet.login.multiform.intranet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.mjet.core.cache.MPCache;
import com.huawei.mjet.core.encode.MPEncode;
import com.huawei.mjet.datastorage.MPPreferences;
import com.huawei.mjet.login.multiform.MPLoginManager;
import com.huawei.mjet.login.multiform.logininterface.IDealLogin;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.mjet.login.ui.MPLoginActivity;
import com.huawei.mjet.request.MPHttpRequest;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.Contant;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.ServiceUrl;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * MPLOGIN内网登录管理类
 * 
 * @Context 内网登录的具体业务逻辑控制
 */
public class MPIntranetLoginManager extends MPLoginManager {

	public MPIntranetLoginManager(Context context, IDealLogin iLogin) {
		super(context, iLogin);
	}

	public MPIntranetLoginManager(Context context, IDealLogin iLogin,
			IHttpErrorHandler errorHandler) {
		super(context, iLogin, errorHandler);
	}

	/**
	 * Static wrappers over the base class's local cookie storage, so callers without a manager
	 * instance can read, save or clear the SSO cookie.
	 */
	public static String getSSOCookie(Context context) {
		return getLocalCookie(context);
	}

	public static void saveSSOCookie(Context context, String ssoCookie) {
		saveAsLocalCookie(context, ssoCookie);
	}

	public static void clearSSOCookie(Context context) {
		clearLocalCookie(context);
	}

	/**
	 * 获取保存的AES Key，为空时清除cookie
	 * 
	 * @param context
	 * @return
	 */
	public static String getAESKey(Context context) {
		// Reading has a side effect: when the stored key is empty, or was never saved,
		// Commons.clearCookies runs before "" is returned. Each getter and setter below that
		// checks the key can therefore clear cookies.
		String key = MPPreferences.read(context, "mjet_preferences",
				"AES_KEY_SAVE", "");

		if (key.equals("")) {
			LogTools.e("MPIntranetLoginManager", "[Method:getAESKey] key is null......");
			Commons.clearCookies(context);
		}
		return key;
	}

	public static void saveAESKey(Context context, String aesKey) {
		MPPreferences.save(context, "mjet_preferences",
				"AES_KEY_SAVE", aesKey);
	}

	/**
	 * Clearing writes an empty string instead of removing the entry, and getAESKey treats that the
	 * same as a key that was never saved.
	 */
	public static void clearAESKey(Context context) {
		MPPreferences.save(context, "mjet_preferences",
				"AES_KEY_SAVE", "");
	}

	/**
	 * 登录操作。 登录操作，将执行网络请求操作
	 * 
	 * @param mutlLoginSetting
	 */
	@Override
	public synchronized void loginOnSubThread(String userName,
			String userPassword, MPLoginSetting mutlLoginSetting) {

		// If check1090 reports true, the login stops here without storing the setting or calling
		// dealLoginResult.
		if (check1090()) {
			return;
		}

		// The setting is stored on the manager and, when present, on the login interface before
		// any request is sent.
		setLoginSetting(mutlLoginSetting);
		if (null != getLoginInterface()) {
			getLoginInterface().setLoginSetting(mutlLoginSetting);
		}

		LogTools.p(LOG_TAG, "[Method:loginOnSubThread]");
		HashMap<String, String> params = getLoginRequestParams(getContext(),
				userName, userPassword);

		// The default endpoint is the proxy's LoginServlet, and a non-null login URL in the
		// setting replaces it completely.
		String url = ServiceUrl.getProxy(getContext())
				+ "/m/Service/LoginServlet?";
		if (null != mutlLoginSetting
				&& null != mutlLoginSetting.getLoginUrl()) {
			url = mutlLoginSetting.getLoginUrl();
		}
		// A blocking POST on the calling thread; the method is synchronized, so two calls on one
		// manager cannot overlap. The final argument 2 is the same value the task path passes to
		// setHttpRequestEncryptStatus.
		MPHttpResult mpHttpResult = MPHttpRequest.requestPost(this.getContext(),
				url, params, this.getHttpErrorHandler(), null,
				2);

		// Stays null when requestPost returns null, and that null is passed on to dealLoginResult.
		MPLoginResult mutlLoginResult = null;

		if (mpHttpResult != null) {
			JSONObject jsonObject = mpHttpResult.getJSONResult();
			mutlLoginResult = MPIntranetLoginRequestParser
					.parseLoginRequestResult(getContext(), mpHttpResult,
							jsonObject);
			// The parser never sees the credentials, so they are copied onto the result here.
			mutlLoginResult.getLoginUserInfo().setUserName(userName);
			mutlLoginResult.getLoginUserInfo().setUserPassword(userPassword);
		}

		// 处理登录完成后的结果
		dealLoginResult(mutlLoginResult);

	}

	@Override
	protected HashMap<String, Object> getLoginOptions() {
		// Returns null when nothing is cached; otherwise the object written by saveLoginOptions
		// under "loginOptions" is cast back to a map.
		Object object = MPCache.readCache("loginOptions",
				this.getContext());
		HashMap<String, Object> map = null;
		if (object != null) {
			map = (HashMap<String, Object>) object;
		}
		return map;
	}

	/**
	 * 设置登录参数
	 * 
	 * @see com.huawei.mjet.login.multiform.MPLoginManager#saveLoginOptions(java.util.HashMap,
	 *      boolean)
	 */
	@Override
	protected void saveLoginOptions(HashMap<String, Object> options,
			boolean bSaveAuto) {
		// Options are saved only when bSaveAuto is true; with false the call does nothing and
		// leaves any earlier cache entry in place.
		if (bSaveAuto)
			MPCache.saveCache(options, "loginOptions",
					this.getContext());

	}

	/**
	 * 绑定设备
	 * 
	 */
	@Override
	public void bindDevice(String userName, String userPassword) {
		super.bindDevice(userName, userPassword);

		LogTools.p(LOG_TAG, "[Method:bindDevice]");
		// Any previous bind task is cancelled first, and the new task replaces it through
		// setBindDeviceTask.
		Commons.cancelAsyncTask(this.getBindDeviceTask());
		HashMap<String, String> requestMap = getLoginRequestParams(
				getContext(), userName, userPassword);

		// The bind request reuses the login parameters without the "need" entry; the task's final
		// constructor flag is false here and true in binderExchange.
		if (requestMap != null && !requestMap.isEmpty()) {
			requestMap.remove("need");
		}

		MPIntranetBindDeviceTask bindDeviceTask = new MPIntranetBindDeviceTask(
				getContext(), this.getHttpErrorHandler(), this.getHandler(),
				false);
		bindDeviceTask.showDefaultProgress(12);

		this.setBindDeviceTask(bindDeviceTask);

		bindDeviceTask.execute(requestMap);
	}

	/**
	 * 用户重新绑定设备，设置了绑定参数，执行绑定接口方法
	 */
	@Override
	public void binderExchange(String userName, String userPassword) {
		super.binderExchange(userName, userPassword);

		LogTools.p(LOG_TAG, "[Method:binderExchange]");
		Commons.cancelAsyncTask(this.getBindDeviceTask());

		HashMap<String, String> requestMap = getLoginRequestParams(
				getContext(), userName, userPassword);

		if (requestMap != null && !requestMap.isEmpty()) {
			requestMap.remove("need");
		}
		// Same request as bindDevice with method=binderExchange added, and the task is created
		// with its flag set to true.
		requestMap.put("method", "binderExchange");
		MPIntranetBindDeviceTask bindDeviceTask = new MPIntranetBindDeviceTask(
				getContext(), this.getHttpErrorHandler(), this.getHandler(),
				true);
		bindDeviceTask.showDefaultProgress(12);
		this.setBindDeviceTask(bindDeviceTask);
		bindDeviceTask.execute(requestMap);
	}

	/**
	 * 在当前线程下执行登录操作。
	 * 
	 * @param mutlLoginSetting
	 */
	@Override
	public void loginOnUIThread(String userName, String userPassword,
			MPLoginSetting mutlLoginSetting) {
		// mutlLoginSetting must not be null, because its isShowProgressDialog value decides
		// whether a progress dialog is shown.
		super.loginOnUIThread(userName, userPassword, mutlLoginSetting);
		setLoginSetting(mutlLoginSetting);
		if (null != getLoginInterface()) {
			getLoginInterface().setLoginSetting(mutlLoginSetting);
		}

		loginOnUIThread(userName, userPassword,
				mutlLoginSetting.isShowProgressDialog());
	}

	/**
	 * Runs the login as an MPIntranetLoginTask: it cancels any previous login task and gives the
	 * credentials to the task so the parsed result carries them. The task keeps its default URL
	 * unless the stored setting has a login URL.
	 */
	private void loginOnUIThread(String userName, String userPassword,
			boolean bShowDialog) {
		LogTools.p(LOG_TAG, "[Method:loginOnUIThread]showProgressDialog-->"
				+ bShowDialog);
		HashMap<String, String> requestMap = getLoginRequestParams(
				getContext(), userName, userPassword);

		Commons.cancelAsyncTask(this.getLoginTask());
		MPIntranetLoginTask loginTask = new MPIntranetLoginTask(getContext(),
				this.getHttpErrorHandler(), this.getHandler());

		loginTask.setUserName(userName);
		loginTask.setUserPassword(userPassword);
		loginTask
				.setHttpRequestEncryptStatus(2);
		// Reads back the setting that the public overload has just stored.
		MPLoginSetting loginSetting = getLoginSetting();
		if (loginSetting != null && loginSetting.getLoginUrl() != null) {
			loginTask.setRequestUrl(loginSetting.getLoginUrl());
		}
		if (bShowDialog) {
			loginTask.showDefaultProgress(12);
		}

		this.setLoginTask(loginTask);
		loginTask.execute(requestMap);
	}

	/**
	 * 清空用户的账号密码。 比如在用户登出时使用。清空缓存中保留的用户的账号密码。
	 */
	@Override
	public void logout() {
		// Removes the saved password, SSO cookie, AES key and public RSA key, then overwrites the
		// cached options with an empty map; the saved user name and profile fields are left as
		// they are.
		clearSavedUserPassword();
		clearSSOCookie(this.getContext());
		clearAESKey(this.getContext());
		Commons.clearPublicRSAKey(this.getContext());
		saveLoginOptions(new HashMap<String, Object>(), true);
	}

	/**
	 * 打开登录界面。
	 * 
	 * @param loginOptions
	 * @param saveAuto
	 *            是否将loginOptions保存
	 */
	@Override
	public void openLoginActivity(HashMap<String, Object> loginOptions,
			boolean saveAuto) {
		Intent intent = new Intent();
		// A class configured under Contant.LOGIN_CLASS_NAME takes precedence, and MPLoginActivity
		// is the fallback when that lookup returns null.
		Class<?> cls = Commons.getClassFromConfig(this.getContext(),
				Contant.LOGIN_CLASS_NAME);

		if (cls != null) {
			LogTools.p(LOG_TAG, "[Method:openLoginActivity]-->CustomLoginActivity");
			intent.setClass(getContext(), cls);
		} else {
			LogTools.p(LOG_TAG, "[Method:openLoginActivity]-->DefaultLoginActivity");
			intent.setClass(this.getContext(), MPLoginActivity.class);
		}

		// NEW_TASK is needed when starting from a context that is not an activity, and CLEAR_TOP
		// removes activities above an existing login screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getContext().startActivity(intent);

		// Options are saved after the activity starts, and only when saveAuto is true.
		saveLoginOptions(loginOptions, saveAuto);
	}

	/**
	 * 清除保存的用户密码
	 */
	@Override
	public void clearSavedUserPassword() {
		Commons.clearSavedUserPassword(getContext());
	}

	@Override
	public String getCurrentUserNum() {
		// Takes the second space-separated word of the saved CN name: "abc 12345" gives "12345",
		// "a b c" gives "b", and an empty or one-word name gives null.
		String currentUserNum = null;
		String cnName = getSavedLoginCNName();

		if (cnName != null) {
			String[] arr = cnName.split(" ");
			if (arr != null && arr.length > 1) {
				currentUserNum = arr[1];
			}
		}
		return currentUserNum;
	}

	/**
	 * 获取客户端保存的登录用户名
	 * 
	 */
	@Override
	public String getSavedLoginName() {
		SharedPreferences sp = getContext().getSharedPreferences("mjet_preferences",
				Context.MODE_APPEND);

		// Returns "" when no login name has been saved.
		return sp.getString("current_login_user", "");
	}

	/**
	 * 保存客户端登录用户名
	 * 
	 */
	@Override
	public void saveLoginName(String userName) {
		SharedPreferences sp = getContext().getSharedPreferences("mjet_preferences",
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = sp.edit();
		// The plain and encrypted names are written only when an AES key exists; without one both
		// entries are blanked, so no user stays saved.
		if (!"".equals(getAESKey(getContext()))) {
			editor.putString("current_login_user", userName);
			editor.putString(
					"user_name",
					MPEncode.getAESEncryptLocal(Commons.getAESKey(getContext()),
							userName));
		} else {
			editor.putString("current_login_user", "");
			editor.putString("user_name", "");
		}
		editor.commit();
	}

	/**
	 * 清空保存的登录用户名
	 * 
	 */
	@Override
	public void clearSavedUserName() {
		SharedPreferences sp = getContext().getSharedPreferences("mjet_preferences",
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = sp.edit();
		// Blanks the encrypted name and the password but keeps current_login_user, so
		// getSavedLoginName still returns the last name.
		editor.putString("user_name", "");
		editor.putString("user_password", "");
		editor.commit();
	}

	/**
	 * 返回客户端保存的登录用户密码
	 */
	@Override
	public String getSavedUserPassword() {
		// Decryption needs a stored key and non-empty ciphertext; when either is missing, "" is
		// returned.
		String userPwd = getSavedUserPasswordEncrypt();
		String aesKey = getAESKey(getContext());

		if (!"".equals(aesKey) && userPwd != null && !userPwd.equals("")) {
			try {
				userPwd = MPEncode.getAESDecryptLocal(aesKey, userPwd);
			} catch (Exception e) {
				userPwd = "";
				LogTools.e(LOG_TAG, e.getMessage(), e);
				clearAESKey(this.getContext());
				LogTools.e(LOG_TAG, "[Method:getSavedUserPassword] decrpt error");
			}
		} else {
			userPwd = "";
		}
		return userPwd;
	}

	/**
	 * 返回客户端保存的登录用户密码密文
	 * 
	 * @return 密码密文
	 */
	@Override
	public String getSavedUserPasswordEncrypt() {
		SharedPreferences sp = getContext().getSharedPreferences("mjet_preferences",
				Context.MODE_APPEND);
		return sp.getString("user_password", "");
	}

	/***
	 * 客户端保存用户登录密码
	 * 
	 * @param password
	 */
	@Override
	public void saveUserPassword(String password) {
		String aesKey = getAESKey(this.getContext());
		SharedPreferences sp = this.getContext().getSharedPreferences("mjet_preferences",
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = sp.edit();
		// Without a key the password entry is blanked instead of being stored unencrypted.
		if (!"".equals(aesKey)) {
			editor.putString("user_password",
					MPEncode.getAESEncryptLocal(aesKey, password));
		} else {
			password = "";
			editor.putString("user_password", password);
		}
		editor.commit();
	}

	/**
	 * 返回用户英文名称
	 */
	@Override
	public String getSavedLoginENName() {
		// These profile getters read from the same preferences file and return "" for keys that
		// were never saved.
		SharedPreferences sp = this.getContext().getSharedPreferences("mjet_preferences",
				Context.MODE_APPEND);
		return sp.getString("userNameEN", "");
	}

	@Override
	public String getSavedLoginCNName() {
		SharedPreferences sp = this.getContext().getSharedPreferences("mjet_preferences",
				Context.MODE_APPEND);
		return sp.getString("userCN", "");
	}

	@Override
	public String getSavedLoginZHName() {
		SharedPreferences sp = this.getContext().getSharedPreferences("mjet_preferences",
				Context.MODE_APPEND);
		return sp.getString("userNameZH", "");
	}

	// 保存用户的中文名称
	@Override
	public void saveLoginZHName(String nameZH) {
		// Profile setters write through MPPreferences to the same file and keys that the getters
		// read back.
		MPPreferences.save(this.getContext(), "mjet_preferences",
				"userNameZH", nameZH);
	}

	// 保存用户的英文名称
	@Override
	public void saveLoginENName(String nameEN) {
		MPPreferences.save(this.getContext(), "mjet_preferences",
				"userNameEN", nameEN);
	}

	// 保存用户的CN名称
	@Override
	public void saveLoginCNName(String nameCN) {
		MPPreferences.save(this.getContext(), "mjet_preferences",
				"userCN", nameCN);
	}

	@Override
	public void saveLoginUserType(String userType) {
		MPPreferences.save(this.getContext(), "mjet_preferences",
				"userType", userType);
	}

	/**
	 * 获取保存的用户类型
	 */
	@Override
	public String getLoginUserType() {
		SharedPreferences sp = this.getContext().getSharedPreferences("mjet_preferences",
				Context.MODE_APPEND);
		return sp.getString("userType", "");
	}

	// 保存用户的userScope
	@Override
	public void saveLoginUserScope(String userSCope) {
		MPPreferences.save(this.getContext(), "mjet_preferences",
				"userScope", userSCope);
	}

	@Override
	public String getLoginUserScope() {
		SharedPreferences sp = this.getContext().getSharedPreferences("mjet_preferences",
				Context.MODE_APPEND);
		return sp.getString("userScope", "");
	}
}
