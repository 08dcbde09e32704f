/*
 * Provides the shared part of a login flow: a cookie and a lock timestamp kept in the
 * "mjet_preferences" file, request parameters, and dispatch of login and bind-device results to an
 * IDealLogin callback. Results arrive through the main-thread handler from getHandler() and go to
 * dealLoginResult or dealBindDeviceResult. The static loginState is shared by all instances.
 * Subclasses supply the request itself and the storage of names, passwords and options.
 */
package com.huawei.mjet.login.multiform;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.mjet.core.encode.MPEncode;
import com.huawei.mjet.datastorage.MPPreferences;
import com.huawei.mjet.login.multiform.logininterface.IDealLogin;
import com.huawei.mjet.login.multiform.model.MPBindDeviceInfo;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.mjet.request.async.MPAsyncTask;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;

import java.util.HashMap;

/**
 * 登录管理基类
 */
@SuppressWarnings("rawtypes")
public abstract class MPLoginManager {

	public enum LoginState {
		NO, ING, SUCCESS, FAIL
	}

	/**
	 * The state is static, so all managers share one value. Within this class it becomes ING when
	 * a UI-thread login starts and FAIL on a lock or a failed result; nothing here sets SUCCESS.
	 */
	public static LoginState loginState = LoginState.NO;

	/** 1090锁定后禁止登录的时长 */
	private static final long LOCK_TIME_1090 = 60 * 1000L;

	protected final String LOG_TAG = getClass().getSimpleName();

	private Context context;

	private IDealLogin loginInterface;

	private IHttpErrorHandler httpErrorHandler;

	private MPLoginSetting loginSetting;

	private MPAsyncTask loginTask;

	private MPAsyncTask bindDeviceTask;

	private Handler handler;

	public MPLoginManager(Context context, IDealLogin loginInterface) {
		// The default error handler is built from the same context.
		this(context, loginInterface, new MPHttpErrorHandler(context));
	}

	public MPLoginManager(Context context, IDealLogin loginInterface, IHttpErrorHandler errorHandler) {
		this.context = context;
		this.loginInterface = loginInterface;
		this.httpErrorHandler = errorHandler;
	}

	public static String getLocalCookie(Context context) {
		// The cookie is stored under "sso_cookie". Clearing writes an empty string rather than
		// removing the key, so this returns "" both when no cookie was ever saved and after a
		// clear.
		return MPPreferences.read(context, "mjet_preferences", "sso_cookie", "");
	}

	public static void saveAsLocalCookie(Context context, String cookie) {
		MPPreferences.save(context, "mjet_preferences", "sso_cookie", cookie);
	}

	public static void clearLocalCookie(Context context) {
		MPPreferences.save(context, "mjet_preferences", "sso_cookie", "");
	}

	public Context getContext() {
		return context;
	}

	public IDealLogin getLoginInterface() {
		return loginInterface;
	}

	public IHttpErrorHandler getHttpErrorHandler() {
		return httpErrorHandler;
	}

	/** 接收登录(what 1)和绑定设备(what 2)任务结果 */
	public Handler getHandler() {
		// The handler is created on first use, and later calls return the same instance.
		if (handler == null) {
			handler = new LoginResultHandler(this);
		}
		return handler;
	}

	public MPLoginSetting getLoginSetting() {
		return loginSetting;
	}

	public void setLoginSetting(MPLoginSetting loginSetting) {
		this.loginSetting = loginSetting;
	}

	public MPAsyncTask getLoginTask() {
		return loginTask;
	}

	public void setLoginTask(MPAsyncTask loginTask) {
		this.loginTask = loginTask;
	}

	public MPAsyncTask getBindDeviceTask() {
		return bindDeviceTask;
	}

	public void setBindDeviceTask(MPAsyncTask bindDeviceTask) {
		this.bindDeviceTask = bindDeviceTask;
	}

	/** 服务器返回1090(登录锁定)后一段时间内不再登录 */
	protected boolean check1090() {
		// A missing timestamp reads as 0, so the elapsed time is huge and no lock applies.
		long lockTime = context.getSharedPreferences("mjet_preferences", Context.MODE_PRIVATE)
				.getLong("login_time_1090", 0L);
		// For example, a lock stored 30 s ago gives 30,000 < 60,000, so login stays locked. After
		// 61 s the lock has lapsed.
		boolean isLocked = System.currentTimeMillis() - lockTime < LOCK_TIME_1090;
		if (isLocked) {
			LogTools.p(LOG_TAG, "[Method:check1090] login locked");
			// A check that finds a lock also marks the shared state as failed.
			loginState = LoginState.FAIL;
		}
		return isLocked;
	}

	/** 登录请求参数 */
	protected HashMap<String, String> getLoginRequestParams(Context context, String userName, String userPassword) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", userName);
		params.put("password", userPassword);
		// The value "rsa" is sent only when a setting exists and asks for RSA. A null setting
		// means "plain".
		params.put("passwordType", loginSetting != null && loginSetting.isRSAPassword() ? "rsa" : "plain");
		params.put("need", "userInfo");
		params.put("deviceID", Commons.getPhoneUid(context));
		params.put("lang", Commons.getLanguage(context));
		params.put("clientVersion", Commons.getVersionName(context));
		params.put("packageName", context.getPackageName());
		return params;
	}

	/** 处理登录结果 */
	protected void dealLoginResult(MPLoginResult loginResult) {
		IDealLogin dealLogin = getLoginInterface();
		// The state is updated before the callback check, so it changes even with no IDealLogin
		// set. A success leaves it unchanged here.
		if (loginResult == null || !loginResult.isLoginSuccuss()) {
			loginState = LoginState.FAIL;
		}
		if (dealLogin == null) {
			return;
		}
		dealLogin.setLoginResult(loginResult);
		// A null result or a failure other than a wrong name or password goes to dealOtherError,
		// which may receive null. A wrong name or password goes to its own callback, and only the
		// remaining case is treated as success.
		if (loginResult == null || (!loginResult.isLoginSuccuss() && !loginResult.isUserNameOrPasswordError())) {
			dealLogin.dealOtherError(loginResult);
		} else if (loginResult.isUserNameOrPasswordError()) {
			dealLogin.dealNameOrPasswordError(loginResult.getLoginErrorInfo());
		} else {
			// On success, a non-empty dynamic RSA key is stored before the credentials are saved.
			String rsaKey = loginResult.getLoginUserInfo().getDynamicPublicRSAKey();
			if (!TextUtils.isEmpty(rsaKey)) {
				Commons.savePublicRSAKey(context, rsaKey);
			}
			dealLogin.saveUserAndPassword(loginResult);
			// An expired password takes precedence over a client upgrade, and only one of the
			// three success callbacks runs.
			if (loginResult.getAccountExpiredInfo().isExpired()) {
				dealLogin.passwordExpired(loginResult);
			} else if (loginResult.isNeedUpgradeClient()) {
				dealLogin.upgradeClient(loginResult);
			} else {
				dealLogin.loginSuccess(loginResult);
			}
		}
	}

	/** 处理绑定设备结果 */
	protected void dealBindDeviceResult(MPBindDeviceInfo bindDeviceInfo) {
		IDealLogin dealLogin = getLoginInterface();
		// Unlike a login result, a null bind result is dropped without any callback.
		if (dealLogin == null || bindDeviceInfo == null) {
			return;
		}
		if (!bindDeviceInfo.isBindSuccess()) {
			dealLogin.bindDeviceFailed(bindDeviceInfo);
		} else if (bindDeviceInfo.isBindExchange()) {
			dealLogin.binderExchangeSuccess(bindDeviceInfo);
		} else {
			dealLogin.bindDeviceSuccess(bindDeviceInfo);
		}
	}

	public void loginOnUIThread(String userName, String userPassword, MPLoginSetting loginSetting) {
		// The base version only marks the login as in progress.
		loginState = LoginState.ING;
	}

	public void bindDevice(String userName, String userPassword) {
		LogTools.p(LOG_TAG, "[Method:bindDevice] " + userName);
	}

	public void binderExchange(String userName, String userPassword) {
		LogTools.p(LOG_TAG, "[Method:binderExchange] " + userName);
	}

	/** 本地保存的RSA加密口令 */
	public String getSavedUserPasswordRSAEncrypt() {
		// The password is stored AES-encrypted under "login_password" and decrypted with the key
		// from Commons.getAESKey. This returns "" when the value or key is empty or decryption
		// throws.
		SharedPreferences shared = context.getSharedPreferences("mjet_preferences", Context.MODE_PRIVATE);
		String loginPassword = shared.getString("login_password", "");
		String key = Commons.getAESKey(context);
		if (TextUtils.isEmpty(loginPassword) || TextUtils.isEmpty(key)) {
			return "";
		}
		try {
			return MPEncode.getAESDecryptLocal(key, loginPassword);
		} catch (Exception e) {
			LogTools.e(LOG_TAG, "[Method:getSavedUserPasswordRSAEncrypt]", e);
			return "";
		}
	}

	/** 伪口令长度 */
	public int getSavedUserPasswordRSALength() {
		// Returns 0 when no length was stored.
		return context.getSharedPreferences("mjet_preferences", Context.MODE_PRIVATE)
				.getInt("login_password_length", 0);
	}

	public abstract void loginOnSubThread(String userName, String userPassword, MPLoginSetting loginSetting);

	protected abstract HashMap<String, Object> getLoginOptions();

	protected abstract void saveLoginOptions(HashMap<String, Object> options, boolean enableSaved);

	public abstract void logout();

	public abstract void openLoginActivity(HashMap<String, Object> options, boolean enableSaved);

	public abstract void clearSavedUserPassword();

	public abstract void clearSavedUserName();

	public abstract String getCurrentUserNum();

	public abstract String getSavedLoginName();

	public abstract void saveLoginName(String userName);

	public abstract String getSavedUserPassword();

	public abstract String getSavedUserPasswordEncrypt();

	public abstract void saveUserPassword(String userPassword);

	public abstract String getSavedLoginENName();

	public abstract String getSavedLoginCNName();

	public abstract String getSavedLoginZHName();

	public abstract void saveLoginZHName(String userName);

	public abstract void saveLoginENName(String userName);

	public abstract void saveLoginCNName(String userName);

	public abstract void saveLoginUserType(String userType);

	public abstract String getLoginUserType();

	public abstract void saveLoginUserScope(String userScope);

	public abstract String getLoginUserScope();
}
