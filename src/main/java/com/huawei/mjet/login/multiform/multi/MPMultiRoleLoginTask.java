/*
 * Runs the login POST asynchronously against the proxy's LoginServlet and reports on message what
 * 1. MPMultiRoleLoginRequestParser does the parsing, and the task then stamps in the user name and
 * password it was given. Callers must therefore set both before the task runs.
 */
package com.huawei.mjet.login.multiform.multi;

import android.content.Context;
import android.os.Handler;

import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.request.async.BaseAsyncTask;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.ServiceUrl;

import org.json.JSONObject;

public class MPMultiRoleLoginTask extends BaseAsyncTask<MPLoginResult> {
  /**
   * Holds the last parsed result of this task.
   */
  private MPLoginResult loginResult;
  private String userName;
  private String password;
  
  public MPMultiRoleLoginTask(Context context, IHttpErrorHandler httpErrorHander,
      Handler messageHandler) {
    super(context, null, httpErrorHander, messageHandler, 0);
    // The default URL is set here. A caller can still replace it with setRequestUrl after
    // construction.
    setRequestUrl(getRequestUrl());
    setMessageWhat(1);
  }

  @Override
  public String getRequestUrl() {
    return ServiceUrl.getProxy(getContext()) + "/m/Service/LoginServlet?"; 
  }

  @Override
  protected MPLoginResult parseRequestResult(MPHttpResult httpResult, JSONObject jsonResult) {
    loginResult = MPMultiRoleLoginRequestParser.parseRequestResult(getContext(), httpResult, jsonResult);
    // These overwrite any name or password in the parsed info. If the setters were never called,
    // they are set to null.
    loginResult.getLoginUserInfo().setUserName(userName);
    loginResult.getLoginUserInfo().setUserPassword(password);
    return loginResult;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public void setUserPassword(String password) {
    this.password = password;
  }

}
