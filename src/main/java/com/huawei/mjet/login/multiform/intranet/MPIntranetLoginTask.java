/*
 * Asynchronous login task: the base task sends the request, and parseRequestResult turns the
 * response into an MPLoginResult through the shared intranet parser. It then stamps the user name
 * and password set beforehand onto that result. The constructor sets message code 1 for the base
 * task.
 */
package com.huawei.mjet.login.multiform.intranet;

import android.content.Context;
import android.os.Handler;

import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.request.async.BaseAsyncTask;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.ServiceUrl;

import org.json.JSONObject;

/**
 * MPLOGIN内网登录任务
 * 
 * @Context 内网登录任务及异常处理
 */
public class MPIntranetLoginTask extends BaseAsyncTask<MPLoginResult> {
	/**
	 * Both values stay empty until their setters are called; the result carries whatever is held
	 * when parsing runs, so set them before execute.
	 */
	private String loginName = "";
	private String loginPassword = "";

	/**内网登陆任务
	 * @param context 上下文
	 * @param oMPHttpErrorHandler http请求错误处理
	 * @param oHandler 异步任务处理的handler
	 */
	public MPIntranetLoginTask(Context context, IHttpErrorHandler oMPHttpErrorHandler, Handler oHandler) {
		super(context, null, oMPHttpErrorHandler, oHandler, 0);
		// Starts with the proxy's LoginServlet URL; a caller can replace it later with
		// setRequestUrl, as the manager does with a configured login URL.
		setRequestUrl(getRequestUrl());
		setMessageWhat(1);
	}

	/**返回内网登陆路由地址
	 * @see com.huawei.mjet.request.async.BaseAsyncTask#getRequestUrl()
	 */
	@Override
	public String getRequestUrl() {
		return ServiceUrl.getProxy(getContext()) + "/m/Service/LoginServlet?";
	}

	/**返回内网登陆
	 * @see com.huawei.mjet.request.async.BaseAsyncTask#parseRequestResult(com.huawei.mjet.request.receiver.MPHttpResult, org.json.JSONObject)
	 */
	@Override
	protected MPLoginResult parseRequestResult(MPHttpResult mpHttpResult, JSONObject jsonObject) {
		MPLoginResult mpLoginResult = MPIntranetLoginRequestParser.parseLoginRequestResult(getContext(), mpHttpResult,
				jsonObject);
		mpLoginResult.getLoginUserInfo().setUserName(loginName);
		mpLoginResult.getLoginUserInfo().setUserPassword(loginPassword);
		return mpLoginResult;
	}

	/**设置登陆用户名
	 * @param userName 用户名
	 */
	public void setUserName(String userName) {
		loginName = userName;
	}

	/**设置登陆密码
	 * @param userPassword 密码
	 */
	public void setUserPassword(String userPassword) {
		loginPassword = userPassword;
	}
}
