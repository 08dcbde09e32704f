/*
 * Runs the external-network login flow and keeps its state on the device. A login goes either
 * through an MPInternetLoginTask on the UI thread or synchronously through MPHttpRequest on the
 * caller's thread. Both paths parse replies with MPInternetLoginRequestParser, and device binding
 * uses MPInternetBindDeviceTask. User names, the user type and the encrypted password live in the
 * "mjet_preferences" shared preferences, and login options live in MPCache. The AES key under
 * "AES_KEY_SAVE" decides whether the login name and password are stored at all.
 */
package com.huawei.mjet.login.multiform.internet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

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

/**
 *外网对应的登录逻辑处理类
 */
public class MPInternetLoginManager extends MPLoginManager {

    public MPInternetLoginManager(Context context, IDealLogin loginInterface) {
        super(context, loginInterface);
    }

    public MPInternetLoginManager(Context context, IDealLogin loginInterface, IHttpErrorHandler errorHandler) {
        super(context, loginInterface, errorHandler);
    }

    /** 得到AES密钥 */
    public static String getAESKey(Context context) {
        // Returns "" when no key is saved; callers compare against "" to decide whether stored
        // credentials can be used.
        String str = MPPreferences.read(context, "mjet_preferences", "AES_KEY_SAVE", "");
        if (str.equals("")) {
            // 拿不到密钥，清空Cookies，再次登录
            LogTools.e("MPInternetLoginManager", "[Method:getAESKey] key is null......");
            // Happens on every read of a missing key, so the next request needs a fresh login.
            Commons.clearCookies(context);
        }

        return str;
    }

    /** 保存AES密钥 */
    public static void saveAESKey(Context context, String str) {
        MPPreferences.save(context, "mjet_preferences", "AES_KEY_SAVE", str);
    }

    /** 清除AES密钥 */
    public static void clearAESKey(Context context) {
        // Stored as "" instead of being removed, matching the empty default that getAESKey checks.
        MPPreferences.save(context, "mjet_preferences", "AES_KEY_SAVE", "");
    }

    /** 清除SSO cookies */
    public static void clearSSOCookie(Context context) {
        MPLoginManager.clearLocalCookie(context);
    }

    /** 保存SSO cookies */
    public static void saveSSOCookie(Context context, String str) {
        MPLoginManager.saveAsLocalCookie(context, str);
    }

    /** 获取SSO cookies */
    public static String getSSOCookie(Context context) {
        return MPLoginManager.getLocalCookie(context);
    }

    /** {@inheritDoc} 外网登录需要绑定 */
    @Override
    public void bindDevice(String userName, String userPassword) {
        super.bindDevice(userName, userPassword);
        LogTools.p(LOG_TAG, "[Method:bindDevice]");
        // Cancels any bind still running before a new one starts, so only one bind task is held at
        // a time.
        Commons.cancelAsyncTask(getBindDeviceTask());
        HashMap<String, String> postValues = getLoginRequestParams(getContext(), userName,
                userPassword);
        if (postValues != null && !postValues.isEmpty()) {
            // The bind request reuses the login parameters but drops "need".
            postValues.remove("need");
        }

        MPInternetBindDeviceTask bindDeviceTask = new MPInternetBindDeviceTask(getContext(),
                getHttpErrorHandler(), getHandler(), false);
        bindDeviceTask.showDefaultProgress(12);
        setBindDeviceTask(bindDeviceTask);
        bindDeviceTask.execute(postValues);
    }

    /** 更换绑定设备 */
    @Override
    public void binderExchange(String userName, String userPassword) {
        super.binderExchange(userName, userPassword);
        LogTools.p(LOG_TAG, "[Method:binderExchange]");
        Commons.cancelAsyncTask(getBindDeviceTask());
        HashMap<String, String> postValues = getLoginRequestParams(getContext(), userName,
                userPassword);
        if (postValues != null && !postValues.isEmpty()) {
            postValues.remove("need");
        }
        // This method marker is the only difference from the data that bindDevice posts.
        postValues.put("method", "binderExchange");

        MPInternetBindDeviceTask bindDeviceTask = new MPInternetBindDeviceTask(getContext(),
                getHttpErrorHandler(), getHandler(), true);
        bindDeviceTask.showDefaultProgress(12);
        setBindDeviceTask(bindDeviceTask);
        bindDeviceTask.execute(postValues);
    }

    /** {@inheritDoc} */
    @Override
    public void clearSavedUserName() {
        // Clears the saved password as well as the name; clearSavedUserPassword instead delegates
        // to Commons.
        SharedPreferences shared = getContext().getSharedPreferences("mjet_preferences",
                Context.MODE_APPEND);

        SharedPreferences.Editor editor = shared.edit();
        editor.putString("user_name", "");
        editor.putString("user_password", "");
        editor.commit();
    }

    @Override
    public void clearSavedUserPassword() {
        Commons.clearSavedUserPassword(getContext());
    }

    /** {@inheritDoc} */
    @Override
    public String getCurrentUserNum() {
        // Takes the second space-separated word of the saved CN name, e.g. "Zhang San 00123456"
        // gives "San"; a name with no space gives null.
        String str = getSavedLoginCNName();
        if (str != null) {
            String[] strs = str.split(" ");
            if (strs != null && strs.length > 1) {
                return strs[1];
            }
        }
        return null;
    }

    /** {@inheritDoc} 读取缓存的登录类型 */
    @Override
    protected HashMap<String, Object> getLoginOptions() {
        Object options = MPCache.readCache("loginOptions", getContext());
        // Returns null when nothing is cached; otherwise the cached object is taken to be the map
        // that saveLoginOptions wrote.
        return options != null ? (HashMap<String, Object>) options : null;
    }

    /** {@inheritDoc} */
    @Override
    public String getLoginUserScope() {
        SharedPreferences shared = getContext().getSharedPreferences("mjet_preferences",
                Context.MODE_APPEND);

        return shared.getString("userScope", "");
    }

    /** {@inheritDoc} */
    @Override
    public String getLoginUserType() {
        SharedPreferences shared = getContext().getSharedPreferences("mjet_preferences",
                Context.MODE_APPEND);

        return shared.getString("userType", "");
    }

    /** {@inheritDoc} */
    @Override
    public String getSavedLoginCNName() {
        SharedPreferences shared = getContext().getSharedPreferences("mjet_preferences",
                Context.MODE_APPEND);

        return shared.getString("userCN", "");
    }

    /** {@inheritDoc} */
    @Override
    public String getSavedLoginENName() {
        SharedPreferences shared = getContext().getSharedPreferences("mjet_preferences",
                Context.MODE_APPEND);

        return shared.getString("userNameEN", "");
    }
    /** {@inheritDoc} */
    @Override
    public String getSavedLoginName() {
        SharedPreferences shared = getContext().getSharedPreferences("mjet_preferences",
                Context.MODE_APPEND);

        return shared.getString("current_login_user", "");
    }
    /** {@inheritDoc} */
    @Override
    public String getSavedLoginZHName() {
        SharedPreferences shared = getContext().getSharedPreferences("mjet_preferences",
                Context.MODE_APPEND);
        return shared.getString("userNameZH", "");
    }

    /**
     *
     * 获取保存在本地的密码方法重写，使用AES KEY解密
     *
     */
    @Override
    public String getSavedUserPassword() {

        String password = getSavedUserPasswordEncrypt();
        // Reading the key also clears cookies when the key is missing.
        String key = getAESKey(getContext());
        // Decrypts only when both the key and the ciphertext are non-empty; otherwise "" is
        // returned.
        if (!"".equals(key) && password != null && !password.equals("")) {
            try {
                String s = MPEncode.getAESDecryptLocal(key, password);

                return s;
            } catch (Exception e) {
                LogTools.e(LOG_TAG, e.getMessage(), e);
                //密码无效， 说明当前AES KEY非上次所加密的KEY，故清除
                clearAESKey(getContext());
            }
        }

        return "";
    }

    /** {@inheritDoc} 获取本地存储的密文密码 */
    @Override
    public String getSavedUserPasswordEncrypt() {
        SharedPreferences shared = getContext().getSharedPreferences("mjet_preferences",
                Context.MODE_APPEND);

        return shared.getString("user_password", "");
    }

    /**
     * {@inheritDoc} 在当前线程发送登录请求并处理结果
     */
    @Override
    public synchronized void loginOnSubThread(String userName, String userPassword,
            MPLoginSetting loginSetting) {
        // Returns without calling dealLoginResult when check1090 is true, so the login interface
        // hears nothing.
        if (check1090()) {
            return;
        }

        LogTools.p(LOG_TAG, "[Method:loginOnSubThread]");
        // The settings are stored before the request, so dealLoginResult can see them; the method
        // is synchronized, so concurrent calls run one after another.
        setLoginSetting(loginSetting);

        if (getLoginInterface() != null) {
            getLoginInterface().setLoginSetting(loginSetting);
        }

        HashMap<String, String> queryValues = getLoginRequestParams(getContext(), userName,
                userPassword);
        // Default servlet URL under the proxy; a login URL set in loginSetting replaces it
        // entirely.
        String logUrl = ServiceUrl.getProxy(getContext())
                + "/m/uniportal/service/LoginServlet?";
        if (loginSetting != null && loginSetting.getLoginUrl() != null) {
            logUrl = loginSetting.getLoginUrl();
        }
        // Blocks the calling thread until the request ends.
        MPHttpResult httpResult = MPHttpRequest.requestPost(getContext(), logUrl, queryValues,
                getHttpErrorHandler(), null, 2);
        // A null reply is passed on as a null result, and dealLoginResult handles it.
        MPLoginResult loginResult = null;
        // 若返回空值，则返回null
        if (httpResult != null) {
            //在此先行设置用户名和密码
            loginResult = new MPInternetLoginTask(getContext(), null, null).parseRequestResult(httpResult,
                    httpResult.getJSONResult());
            // The temporary task has no user set, so its parser writes empty strings; these lines
            // put back the real name and password.
            loginResult.getLoginUserInfo().setUserName(userName);
            loginResult.getLoginUserInfo().setUserPassword(userPassword);
        }
        dealLoginResult(loginResult);
    }

    /** {@inheritDoc} */
    @Override
    public void loginOnUIThread(String userName, String userPassword, MPLoginSetting loginSetting) {
        super.loginOnUIThread(userName, userPassword, loginSetting);
        setLoginSetting(loginSetting);
        if (getLoginInterface() != null) {
            getLoginInterface().setLoginSetting(loginSetting);
        }

        // Reads the progress flag from loginSetting; the overload gets the URL back through
        // getLoginSetting.
        loginOnUIThread(userName, userPassword, loginSetting.isShowProgressDialog());
    }

    private void loginOnUIThread(String userName, String userPassword, boolean isNeedShowPD) {
        LogTools.p(LOG_TAG, "[Method:loginOnUIThread]" + "showProgressDialog-->" + isNeedShowPD);
        HashMap<String, String> postValues = getLoginRequestParams(getContext(), userName,
                userPassword);

        // Cancels an earlier login task, so an unfinished login does not run alongside this one.
        Commons.cancelAsyncTask(getLoginTask());
        MPInternetLoginTask loginTask = new MPInternetLoginTask(getContext(), getHttpErrorHandler(),
                getHandler());
        loginTask.setUserName(userName);
        loginTask.setUserPassword(userPassword);
        // The same encrypt status 2 that loginOnSubThread passes to requestPost.
        loginTask.setHttpRequestEncryptStatus(2);
        MPLoginSetting loginSetting = getLoginSetting();
        if (loginSetting != null && loginSetting.getLoginUrl() != null) {
            // Replaces the default URL that the task's constructor set.
            loginTask.setRequestUrl(loginSetting.getLoginUrl());
        }

        if (isNeedShowPD) {
            loginTask.showDefaultProgress(12);
        }
        setLoginTask(loginTask);
        loginTask.execute(postValues);
    }

    /** {@inheritDoc} 退出时清除本地密码、Cookie和密钥 */
    @Override
    public void logout() {
        // Order is password, cookie, AES key, public RSA key, then options; once the key is gone,
        // any leftover ciphertext can no longer be decrypted by getSavedUserPassword.
        clearSavedUserPassword();
        clearSSOCookie(getContext());
        clearAESKey(getContext());
        Commons.clearPublicRSAKey(getContext());
        //一旦登录类型有变更，也需要清除
        saveLoginOptions(new HashMap<String, Object>(), true);
    }

    /**
     * {@inheritDoc} 打开登录页面并保存登录类型
     */
    @Override
    public void openLoginActivity(HashMap<String, Object> options, boolean enableSaved) {

        Intent intent = new Intent();
        // A login class named in configuration takes priority; otherwise the built-in
        // MPLoginActivity opens.
        Class<?> clazz = Commons.getClassFromConfig(getContext(), Contant.LOGIN_CLASS_NAME);
        if (clazz != null) {
            LogTools.p(LOG_TAG, "[Method:openLoginActivity]" + "-->CustomLoginActivity");
            intent.setClass(getContext(), clazz);
        } else {
            LogTools.p(LOG_TAG, "[Method:openLoginActivity]" + "-->DefaultLoginActivity");
            intent.setClass(getContext(), MPLoginActivity.class);
        }

        // 0x14000000 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP; the new-task flag lets
        // startActivity run from a context that is not an activity.
        intent.setFlags(0x14000000);
        getContext().startActivity(intent);

        // Options are saved after the activity starts, and only when enableSaved is true.
        saveLoginOptions(options, enableSaved);
    }

    /** {@inheritDoc} */
    @Override
    public void saveLoginCNName(String userName) {
        MPPreferences.save(getContext(), "mjet_preferences", "userCN", userName);
    }

    /** {@inheritDoc} */
    @Override
    public void saveLoginENName(String userName) {
        MPPreferences.save(getContext(), "mjet_preferences", "userNameEN", userName);
    }

    /** {@inheritDoc} */
    @Override
    public void saveLoginName(String userName) {
        SharedPreferences shared = getContext().getSharedPreferences("mjet_preferences",
                Context.MODE_APPEND);

        SharedPreferences.Editor editor = shared.edit();
        // Without an AES key, both the plain current name and the encrypted name are blanked
        // instead of stored.
        if (!"".equals(getAESKey(getContext()))) {
            editor.putString("current_login_user", userName);
            // The check uses this class's getAESKey, while the encryption key comes from
            // Commons.getAESKey.
            editor.putString("user_name",
                    MPEncode.getAESEncryptLocal(Commons.getAESKey(getContext()), userName));
        } else {
            editor.putString("current_login_user", "");
            editor.putString("user_name", "");
        }
        editor.commit();
    }

    /** 
     * {@inheritDoc} 保存登录类型 
     */
    @Override
    protected void saveLoginOptions(HashMap<String, Object> optionData, boolean enableSaved) {
        // With enableSaved false nothing is written, and the old cache stays.
        if (enableSaved) {
            MPCache.saveCache(optionData, "loginOptions", getContext());
        }

    }

    /** {@inheritDoc} */
    @Override
    public void saveLoginUserScope(String userScope) {
        MPPreferences.save(getContext(), "mjet_preferences", "userScope", userScope);
    }

    /** {@inheritDoc} */
    @Override
    public void saveLoginUserType(String userType) {
        MPPreferences.save(getContext(), "mjet_preferences", "userType", userType);
    }

    /** {@inheritDoc} */
    @Override
    public void saveLoginZHName(String userName) {
        MPPreferences.save(getContext(), "mjet_preferences", "userNameZH", userName);
    }

    /**
     *
     * 保存密码方法重写，无AES KEY时清空已保存的密码
     *
     */
    @Override
    public void saveUserPassword(String userPassword) {
        // Reading the key here also clears cookies when it is missing.
        String key = getAESKey(getContext());
        SharedPreferences shared = getContext().getSharedPreferences("mjet_preferences",
                Context.MODE_APPEND);

        SharedPreferences.Editor editor = shared.edit();
        if (!TextUtils.isEmpty(key)) {
            // Stored as passed, with no encryption in this method; without a key, both password
            // entries are blanked.
            editor.putString("user_password", userPassword);

        } else {
            editor.putString("user_password", "");
            editor.putString("login_password", "");
        }

        editor.commit();
    }

}
