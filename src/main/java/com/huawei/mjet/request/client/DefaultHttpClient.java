/*
 * Runs one HTTP method with retries, maps network failures to error codes and messages, then hands
 * the result to the receiver and checks it for an auto-login error. executeHttpMethod loops until
 * the method returns a status other than -1, the retry limit is hit or an exception ends it.
 * autoLogin then looks for a lone errorInfo field whose bracketed code is 1000 and, when
 * auto-login is enabled, either re-runs the method after a login or opens the login screen. The
 * isRetry flag is shared with the two auto-login handlers, whose loginSuccess sets it.
 */
package com.huawei.mjet.request.client;

import android.content.Context;

import com.huawei.mjet.login.multiform.MPLoginManager;
import com.huawei.mjet.login.multiform.internet.MPInternetLoginManager;
import com.huawei.mjet.login.multiform.intranet.MPIntranetLoginManager;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.receiver.MPHttpReceiver;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.system.AppConfiguration;
import com.huawei.mjet.utility.CR;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.MPUtils;
import com.huawei.mjet.utility.NetworkUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultHttpClient extends MPHttpClient {
	
	/**
	 * Set by isNeedRetry or by an auto-login handler's loginSuccess; once true, the next 1000
	 * response on this client goes straight to the login screen instead of retrying.
	 */
	boolean isRetry = false;

	public DefaultHttpClient(Context context) {
		super(context);
	}

	private MPHttpResult autoLogin(MPHttpMethod httpMethod, MPHttpReceiver httpReceiver, MPHttpResult httpResult) {
		// The receiver processes the result first; the error check below reads the raw httpResult
		// JSON, not the receiver's output.
		MPHttpResult mpHttpResult = httpReceiver.receiveHttpResult(httpMethod, httpResult);
        
		Context context = getContext();
	             
   //是否支持自动登录
       if(AppConfiguration.getInstance().isSupportAutoLogin()){
    //是否自动登录
           if (Commons.getIsAutoLogin(context)) {
               // Auto-login is attempted only when the app supports it, the user enabled it and
               // Commons.isLoginAndFroceWithW3 returns false.
               boolean isAuthorize_withW3 = Commons.isLoginAndFroceWithW3();
        //如果不是这种认证强制w3登录，才会自动认证
               if(!isAuthorize_withW3){
                   try {
                       JSONObject json = httpResult.getJSONResult();
                       if (hasErrorInfo(json)) {
                           String errorinfo = json.getString("errorInfo");
                           // 取括号中的错误码
                           String errors = errorinfo.substring(errorinfo.indexOf("(") + 1, errorinfo.indexOf(")"));
                           if ("1000".equals(errors)) {
                               // A second 1000 after a retry opens the login screen, which also
                               // stops the recursion through the retried executeHttpMethod call.
                               if (isRetry) {
                                   LogTools.p(LOG_TAG, "[Method:executeHttpMethod] retry retrun 1000");
                                   MPLoginManager.loginState = MPLoginManager.LoginState.FAIL; 
                                   MPUtils.openLoginActivity(context, MPUtils.getLoginOption());
                               } else {
                                   // The class lock serialises the login-state change and login
                                   // start across all DefaultHttpClient instances.
                                   synchronized (DefaultHttpClient.class) {
                                       MPLoginManager.loginState = MPLoginManager.LoginState.NO; 
                                       isNeedRetry(context);
                                   }
                                   // isRetry is read right after isNeedRetry: it is true when a
                                   // login succeeded in the last 10 seconds or a handler's
                                   // loginSuccess has already set it, and then the same method
                                   // runs again.
                                   if (isRetry) {
                                       MPLoginManager.loginState = MPLoginManager.LoginState.SUCCESS;
                                       mpHttpResult = executeHttpMethod(httpMethod, httpReceiver);
                                   } else {
                                       MPLoginManager.loginState = MPLoginManager.LoginState.FAIL; 
                                       MPUtils.openLoginActivity(context, MPUtils.getLoginOption());
                                   }
                               }
                           }
                       }
                   } catch (Exception e) {
                       // JSON or substring failures are only logged, and the receiver's result is
                       // still returned.
                       LogTools.e(LOG_TAG, "[Method:executeHttpMethod]", e);
                   }
               }
           }
       }
		return mpHttpResult;
	}

	/**
	 * Picks the intranet or internet login manager by app type and logs in with the saved user
	 * name and password, with auto-login and saving turned on; if neither type matches, nothing
	 * happens.
	 */
	private void doLogin(Context context) {
		if (Commons.isAppIntranet(context)) {
			// 内网登录
			IntranetAutoLoginHandler loginHandler = new IntranetAutoLoginHandler(this, context, context);
			MPIntranetLoginManager loginManager = new MPIntranetLoginManager(context, loginHandler, null);

			// 取已保存的用户名和密码
			String userName = loginManager.getSavedLoginName();
			String password = loginManager.getSavedUserPassword();

			MPLoginSetting loginSetting = new MPLoginSetting();
			loginSetting.setAutoLogin(true);
			loginSetting.setSaveUserAndPassword(true);
			loginManager.loginOnSubThread(userName, password, loginSetting);
		} else if (Commons.isAppUniportal(context)) {
			// 外网登录
			InternetAutoLoginHandler loginHandler = new InternetAutoLoginHandler(this, context, context);
			MPInternetLoginManager loginManager = new MPInternetLoginManager(context, loginHandler, null);

			String userName = loginManager.getSavedLoginName();
			String password = loginManager.getSavedUserPassword();

			MPLoginSetting loginSetting = new MPLoginSetting();
			loginSetting.setAutoLogin(true);
			loginSetting.setSaveUserAndPassword(true);
			loginManager.loginOnSubThread(userName, password, loginSetting);
		}
	}

	private boolean hasErrorInfo(JSONObject json) throws JSONException {
		// True only for a JSON object with exactly one key, errorInfo, whose string has at least 6
		// characters, e.g. {"errorInfo":"x(1000)"}.
		return json.has("errorInfo") && (json.length() == 1) && null != json.getString("errorInfo") && json.getString("errorInfo").length() >= 6;
	}

	private MPHttpResult initHttpResult() {
		// Default result kept unless something overwrites it: response code 4936 and the
		// mjet_try_later string; a null httpMethod returns it as is.
		MPHttpResult httpResult = new MPHttpResult();
		int responseCode = 4936;
		httpResult.setResponseCode(responseCode);
		String result = getContext().getText(CR.getStringsId(getContext(), "mjet_try_later")).toString();
		httpResult.setResult(result);
		return httpResult;
	}

	private void isNeedRetry(Context context) {
		// Within 10000 ms (10 seconds) of the last saved auto-login success, retry without logging
		// in again; otherwise mark the login as in progress and start one.
		if (System.currentTimeMillis() - Commons.getAutoLoginSuceessTime(context) < 10000) {
			isRetry = true;
		} else {
			MPLoginManager.loginState = MPLoginManager.LoginState.ING;
			doLogin(context);
		}
	}

	@Override
	public MPHttpResult executeHttpMethod(MPHttpMethod httpMethod, MPHttpReceiver httpReceiver) {

		LogTools.p(LOG_TAG, "[Method:executeHttpMethod]connect-->start");

		// retryTime counts -1 statuses and timeoutRetryTime counts interrupted-IO timeouts, and
		// each is checked against getMaxTryCount on its own.
		int retryTime = 0;
		int timeoutRetryTime = 0;
		// 初始化默认的返回结果
		MPHttpResult httpResult = initHttpResult();
		int httpStatus = 0;
		if (null != httpMethod) {
			String tranceId = Commons.getTraceId();
			httpMethod.setTranceId(tranceId);
			// 在重试代码的循环中执行
			while (true) {
				try {
//					最开始没有网络的情况下
					if (!NetworkUtils.isConnectivityAvailable(getContext())) {
						httpStatus = MPErrorMsgEnum.NO_NETWORK.code;
						String noNetwork = getContext().getText(CR.getStringsId(getContext(), "mjet_network_alert")).toString();
						httpResult.setResult(noNetwork);
						break;
					}

					long startTime = System.currentTimeMillis();
					if (null != httpMethod) {
						httpStatus = httpMethod.excute();
					}
					LogTools.p(LOG_TAG, "[Method:executeHttpMethod] use time:" + (System.currentTimeMillis() - startTime) + "ms");
					// A -1 from excute means retry, and any other value ends the loop; with a max
					// try count of 3, three -1 results end it with status -1.
					if (httpStatus != -1) {
						break;
					}
					retryTime++;
					LogTools.p(LOG_TAG, "[Method:executeHttpMethod]connect-->retry--->" + retryTime);
					httpMethod.disconnect();
					if (retryTime >= httpMethod.getMaxTryCount()) {
						break;
					}
				} catch (UnknownHostException e) {
					// UnknownHostException and InterruptedIOException are caught before
					// IOException, their superclass; an unknown host is not retried.
					LogTools.e(LOG_TAG, "[Method:executeHttpMethod]" + e.getClass().getSimpleName() + ":" + httpMethod.getUrl() + e.getMessage(), e, tranceId);
					httpStatus = MPErrorMsgEnum.UNKNOWHOST_EXCEPTION.code;
					String unknow = MPErrorMsgEnum.getErrorMsg(getContext(), MPErrorMsgEnum.UNKNOWHOST_EXCEPTION);
					httpResult.setResult(unknow);
					break;
				} catch (InterruptedIOException e) {
					// Timeouts are retried until timeoutRetryTime reaches the max try count, and
					// then SOCKET_TIMEOUT is reported.
					timeoutRetryTime++;
					LogTools.p(LOG_TAG, "[Method:executeHttpMethod]connect-->retry--->" + timeoutRetryTime);
					LogTools.e(LOG_TAG, "[Method:executeHttpMethod]" + e.getClass().getSimpleName() + ":" + httpMethod.getUrl() + e.getMessage(), e, tranceId);
					httpMethod.disconnect();
					if (timeoutRetryTime >= httpMethod.getMaxTryCount()) {
						httpStatus = MPErrorMsgEnum.SOCKET_TIMEOUT.code;
						String socketTimeOut = MPErrorMsgEnum.getErrorMsg(getContext(), MPErrorMsgEnum.SOCKET_TIMEOUT);
						httpResult.setResult(socketTimeOut);
						break;
					}
				} catch (IOException e) {
					LogTools.e(LOG_TAG, "[Method:executeHttpMethod]" + e.getClass().getSimpleName() + ":" + httpMethod.getUrl() + e.getMessage(), e, tranceId);
					httpStatus = MPErrorMsgEnum.IOEXCEPTION.code;
					String iOException = MPErrorMsgEnum.getErrorMsg(getContext(), MPErrorMsgEnum.IOEXCEPTION);
					httpResult.setResult(iOException);
					break;
				} catch (Exception e) {
					LogTools.e(LOG_TAG, "[Method:executeHttpMethod]" + e.getClass().getSimpleName() + ":" + httpMethod.getUrl() + e.getMessage(), e, tranceId);
					httpStatus = MPErrorMsgEnum.UNKNOW_EXCEPTION.code;
					String unknowException = MPErrorMsgEnum.getErrorMsg(getContext(), MPErrorMsgEnum.UNKNOW_EXCEPTION);
					httpResult.setResult(unknowException);
					break;
				}
			}
			// The final status replaces the default 4936 code, while the result text stays the
			// default unless an error branch set it.
			httpResult.setResponseCode(httpStatus);
			return autoLogin(httpMethod, httpReceiver, httpResult);
		} else {
			// With no method, the receiver gets the default result and no auto-login check is
			// made.
			return httpReceiver.receiveHttpResult(httpMethod, httpResult);
		}
	}

}
