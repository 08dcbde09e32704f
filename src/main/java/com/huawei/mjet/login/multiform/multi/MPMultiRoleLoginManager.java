package com.huawei.mjet.login.multiform.multi;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.mjet.core.encode.MPEncode;
import com.huawei.mjet.datastorage.MPPreferences;
import com.huawei.mjet.login.multiform.MPLoginManager;
import com.huawei.mjet.login.multiform.logininterface.IDealLogin;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.mjet.request.MPHttpRequest;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.ServiceUrl;

import java.util.HashMap;

/**
 * Handle login action.
 */
public class MPMultiRoleLoginManager extends MPLoginManager {

  public MPMultiRoleLoginManager(Context context, IDealLogin loginInterface) {
    super(context, loginInterface);
  }

  public MPMultiRoleLoginManager(Context context, IDealLogin loginInterface,
                                 IHttpErrorHandler errorHandler) {
    super(context, loginInterface, errorHandler);
  }

  /**
   * save current user name.
   *
   * @param userName user name;
   */
  public void saveLoginName(String userName) {

  }

  /**
   * get current login user name.
   *
   * @return user name.
   */
  public String getSavedLoginName() {
    // Returns "" when nothing is stored, which callers comparing user names rely on.
    return getContext().getSharedPreferences("mjet_preferences", 32768).getString("current_login_user", "");
  }

  /**
   * save current login user's Chinese name.
   *
   * @param userNameCN user's Chinese name.
   */
  public void saveLoginCNName(String userNameCN) {
    MPPreferences.save(getContext(), "mjet_preferences", "userCN", userNameCN);
  }

  /**
   * get current login user's Chinese name.
   *
   * @return user's Chinese name.
   */
  public String getSavedLoginCNName() {
    return getContext().getSharedPreferences("mjet_preferences", 32768).getString("userCN", "");
  }

  /**
   * get current login user's number, the second space-separated part of the saved CN name.
   *
   * @return user's number, or null if there is none.
   */
  public String getCurrentUserNum() {
    // For a saved name "name 00123456" this returns "00123456". A name with no space returns null,
    // and "a  b" returns "" because of the empty middle part.
    String cnName = getSavedLoginCNName();
    if (cnName != null) {
      String[] parts = cnName.split(" ");
      if (parts.length > 1) {
        return parts[1];
      }
    }
    return null;
  }

  /**
   * save current login user's English name.
   *
   * @param userNameEN user's English name.
   */
  public void saveLoginENName(String userNameEN) {
    MPPreferences.save(getContext(), "mjet_preferences", "userNameEN", userNameEN);
  }

  /**
   * get current login user's English name.
   *
   * @return user's English name.
   */
  public String getSavedLoginENName() {

    return getContext().getSharedPreferences("mjet_preferences", 32768).getString("userNameEN", "");
  }

  /**
   * save current login user's ZH name.
   *
   * @param userNameZH user's ZH name.
   */
  public void saveLoginZHName(String userNameZH) {
    MPPreferences.save(getContext(), "mjet_preferences", "userNameZH", userNameZH);
  }

  /**
   * get current login user's ZH name.
   *
   * @return user's ZH name.
   */
  public String getSavedLoginZHName() {

    return getContext().getSharedPreferences("mjet_preferences", 32768).getString("userNameZH", "");
  }

  /**
   * save current user's type.
   *
   * @param userType user's type;
   */
  public void saveLoginUserType(String userType) {
    MPPreferences.save(getContext(), "mjet_preferences", "userType", userType);
  }

  /**
   * get current user's type.
   *
   * @return user's type;
   */
  public String getLoginUserType() {
    return getContext().getSharedPreferences("mjet_preferences", 32768).getString("userType", "");
  }

  /**
   * get current user's Scope
   *
   */
  public String getLoginUserScope() {
    return getContext().getSharedPreferences("mjet_preferences", 32768).getString("userScope", "");
  }

  /**
   * save current user's scope.
   *
   * @param userScope user's scope;
   */
  public void saveLoginUserScope(String userScope) {
    MPPreferences.save(getContext(), "mjet_preferences", "userScope", userScope);
  }

  /**
   * save user's password.
   *
   * @param loginPassword user password;
   */
  public void saveUserPassword(String loginPassword) {

  }

  /**
   * get user's saved password, decrypted with the saved AES key.
   *
   * @return password, or an empty string if none is saved or decryption fails.
   */
  public String getSavedUserPassword() {
    String encryptPassword = getSavedUserPasswordEncrypt();
    // Decryption is only tried when something is stored.
    if (encryptPassword != null && !encryptPassword.equals("")) {
      try {
        // Uses the AES key saved now. If decryption throws, for example after logout cleared the
        // key, the error is logged and "" is returned.
        return MPEncode.getAESDecryptLocal(Commons.getAESKey(getContext()), encryptPassword);
      } catch (Exception e) {
        LogTools.e(LOG_TAG, "", e);
      }
    }
    return "";
  }

  /**
   * get user's saved password encrypt.
   *
   * @return encrypted password.
   */
  public String getSavedUserPasswordEncrypt() {
    return getContext().getSharedPreferences("mjet_preferences",
        32768 ).getString("user_password", "");
  }

  /**
   * clear saved user name and password.
   *
   */
  public void clearSavedUserName(){
    // Writes blanks instead of removing the keys, so readers get "" back. commit() writes
    // synchronously before returning.
    SharedPreferences.Editor editor = getContext().getSharedPreferences("mjet_preferences", 32768).edit();
    editor.putString("user_name", "");
    editor.putString("user_password", "");
    editor.commit();
  }

  /**
   * clear saved user's password.
   */
  public void clearSavedUserPassword() {
    Commons.clearSavedUserPassword(getContext());
  }

  /**
   * Params are built first. The previous task is then cancelled and the new one stored with
   * setLoginTask, so a later call can cancel it in turn.
   */
  private void loginOnUIThread(String userName, String userPassword, boolean showProgress) {
    HashMap<String, String> params = getLoginRequestParams(getContext(), userName, userPassword);
    Commons.cancelAsyncTask(getLoginTask());
    MPMultiRoleLoginTask loginTask = new MPMultiRoleLoginTask(getContext(), getHttpErrorHandler(), getHandler());
    loginTask.setUserName(userName);
    loginTask.setUserPassword(userPassword);
    loginTask.setHttpRequestEncryptStatus(2);
    // A login URL in the setting overrides the task's default LoginServlet URL.
    if (getLoginSetting() != null && getLoginSetting().getLoginUrl() != null) {
      loginTask.setRequestUrl(getLoginSetting().getLoginUrl());
    }
    if (showProgress) {
      loginTask.showDefaultProgress(12);
    }
    setLoginTask(loginTask);
    loginTask.execute(params);
  }

  /**
   * setting must be non-null, since isShowProgressDialog is called on it. It is stored on the
   * manager and the login interface before the task starts, so result handling sees it.
   */
  public void loginOnUIThread(String userName, String userPassword, MPLoginSetting setting) {
    super.loginOnUIThread(userName, userPassword, setting);
    setLoginSetting(setting);
    if(getLoginInterface() != null){
      getLoginInterface().setLoginSetting(setting);
    }
    loginOnUIThread(userName, userPassword, setting.isShowProgressDialog());


  }

  /**
   * login with out display any ui.
   *
   * @param userName     user name;
   * @param userPassword user password;
   */
  public void loginOnSubThread(String userName, String userPassword, MPLoginSetting setting) {

    // Runs requestPost on the calling thread and hands the parsed result straight to
    // dealLoginResult, with no async task or handler.
    setLoginSetting(setting);
    if(getLoginInterface() != null){
      getLoginInterface().setLoginSetting(setting);
    }

    HashMap<String, String> params = getLoginRequestParams(getContext(), userName, userPassword);
    String url;
    String loginServlet = ServiceUrl.getProxy(getContext()) + "/m/Service/LoginServlet?";
    // A null setting or URL falls back to the proxy LoginServlet, the same URL
    // MPMultiRoleLoginTask uses by default.
    if(setting == null || setting.getLoginUrl() == null){
      url = loginServlet;
    } else{
      url = setting.getLoginUrl();
    }
    MPHttpResult httpResult = MPHttpRequest.requestPost(getContext(), url, params, getHttpErrorHandler());
    MPLoginResult loginResult = null;
    // A null httpResult leaves loginResult null, and that is still passed to dealLoginResult.
    if (null != httpResult) {
      // The task is only used to parse and is never executed. Its user name and password are never
      // set, so the parsed user info carries null for both.
      MPMultiRoleLoginTask multiRoleLoginTask = new MPMultiRoleLoginTask(getContext(), null, null);

      loginResult = multiRoleLoginTask.parseRequestResult(httpResult, httpResult.getJSONResult());
    }

    dealLoginResult(loginResult);
  }

  /**
   * clear cookie and other attachment data.
   */
  public void logout() {
    // Clears password, SSO cookie, AES key and public RSA key. saveLoginOptions does nothing in
    // this class.
    clearSavedUserPassword();
    clearSSOCookie(getContext());
    clearAESKey(getContext());
    Commons.clearPublicRSAKey(getContext());
    saveLoginOptions(new HashMap<String, Object>(), true);
  }

  /**
   * open login page according to what you config.
   *
   * @param options     login options;
   * @param showWaiting if show waiting progress dialog.
   */
  public void openLoginActivity(HashMap<String, Object> options, boolean showWaiting) {
  }

  /**
   * get login options
   *
   * @return login options.
   */

  protected HashMap<String, Object> getLoginOptions() {
    // Always null in this class.
    return null;
  }

  /**
   * save current login options
   *
   * @param loginOptions login options.
   * @param isWaitForExit isWaitForExit.
   */
  protected void saveLoginOptions(HashMap<String, Object> loginOptions, boolean isWaitForExit) {

  }

  /**
   * get login request params.
   *
   * @param context      context of activity.
   * @param userName     user name.
   * @param userPassword password.
   * @return request params.
   */
  protected HashMap<String, String> getLoginRequestParams(Context context, String userName,
                                                          String userPassword) {
    return super.getLoginRequestParams(context, userName, userPassword);
  }



  /**
   * get saved cookie from local.
   *
   * @param context the context of the activity
   * @return cookie
   */
  public static String getSSOCookie(Context context) {
    return getLocalCookie(context);
  }

  /**
   * save cookies to local
   *
   * @param context the context of the activity
   */
  public static void saveSSOCookie(Context context, String cookie) {
    saveAsLocalCookie(context, cookie);
  }

  /**
   * clear saved cookies
   *
   * @param context Context
   */
  public static void clearSSOCookie(Context context) {
    clearLocalCookie(context);
  }

  /**
   * save AESKey to local
   *
   * @param context the context of the activity
   */
  public static void saveAESKey(Context context, String key) {
    MPPreferences.save(context, "mjet_preferences", "AES_KEY_SAVE", key);
  }

  /**
   * get saved AESKey from local
   *
   * @param context the context of the activity
   * @return returns the key
   */
  public static String getAESKey(Context context) {
    // An empty key is logged and also clears cookies through Commons.clearCookies. The "" is still
    // returned to the caller.
    String result = MPPreferences.read(context, "mjet_preferences", "AES_KEY_SAVE", "");
    if (result.equals("")) {
      LogTools.e("MPMultiRoleLoginManager", "[Method:getAESKey] key is null......");
      Commons.clearCookies(context);
    }
    return result;
  }

  /**
   * clear saved AESKey
   *
   * @param context Context
   */
  public static void clearAESKey(Context context) {
    // Stores "" instead of removing the entry, which getAESKey then treats as missing.
    MPPreferences.save(context, "mjet_preferences", "AES_KEY_SAVE", "");
  }

  /**
   * bind android device.
   *
   * @param deviceID    device id.
   * @param deviceToken device token.
   */
  public void bindDevice(String deviceID, String deviceToken) {
    super.bindDevice(deviceID, deviceToken);
  }

  public void binderExchange(String deviceID, String deviceToken) {
    super.binderExchange(deviceID, deviceToken);
  }
}
