/*
 * Asynchronous login request to the proxy's LoginServlet URL. Its parse step delegates to
 * MPInternetLoginRequestParser and then stamps the name and password given through the setters
 * onto the user info, so the setters must be called before execute.
 */
package com.huawei.mjet.login.multiform.internet;

import android.content.Context;
import android.os.Handler;

import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.request.async.BaseAsyncTask;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.ServiceUrl;

import org.json.JSONObject;

/** 外网登录的异步任务 */
public class MPInternetLoginTask extends BaseAsyncTask<MPLoginResult> {
    /** 登录用户名 */
    private String loginName = "";
    /** 登录密码 */
    private String loginPassword = "";
   
    public MPInternetLoginTask(Context context, IHttpErrorHandler errorHandler, Handler handler) {
        super(context, null, errorHandler, handler, 0);
        // Sets the default URL; a caller may replace it afterwards with setRequestUrl.
        setRequestUrl(this.getRequestUrl());
        // Message code 1 keeps login replies apart from bind replies, which use 2.
        setMessageWhat(1);
    }

    @Override
    public String getRequestUrl() {
        return ServiceUrl.getProxy(getContext()) +  "/m/uniportal/service/LoginServlet?";
    }

    @Override
    protected MPLoginResult parseRequestResult(MPHttpResult httpResult,
            JSONObject jsonResult) {
        MPLoginResult loginResultInfo = MPInternetLoginRequestParser.parseLoginRequestResult(getContext(),
                httpResult,jsonResult);
        // Both fields start as "", so a task built only for parsing overwrites the name and
        // password with empty strings.
        loginResultInfo.getLoginUserInfo().setUserName(loginName);
        loginResultInfo.getLoginUserInfo().setUserPassword(loginPassword);
        return loginResultInfo;
    }

    public void setUserName(String name) {
        loginName = name;
    }

    public void setUserPassword(String password) {
        loginPassword = password;
    }
}
