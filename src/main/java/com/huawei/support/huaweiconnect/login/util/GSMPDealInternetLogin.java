/*
 * Handles the outcome of an interactive login attempt made from an Activity. On success it stores
 * the session cookie, the current user id and the login time. A worker thread then fetches the
 * user's own profile to fill in uid and nickname, and back on the main thread it broadcasts a
 * login-succeeded event and opens the main screen, finishing the current one. On failure it first
 * tries to leave a non-login screen for the login screen. Only when already on the login screen do
 * name/password and expired-password errors fall through to the base handling.
 */
package com.huawei.support.huaweiconnect.login.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.mjet.login.multiform.internet.MPDealInternetLogin;
import com.huawei.mjet.login.multiform.model.MPLoginErrorInfo;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginUserInfo;
import com.huawei.mjet.utility.Commons;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;
import com.huawei.support.huaweiconnect.common.preference.GsPreferences;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.login.ui.LoginActivity;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.main.MainActivity;
import com.huawei.support.huaweiconnect.service.GsServiceClient;
import com.huawei.support.huaweiconnect.service.JsonUtils;
import com.huawei.support.huaweiconnect.service.SessionUtil;

import org.json.JSONObject;

/**
 * Result of the interactive login (login screen, auto-login of the welcome screen): keeps the
 * session and the current user, then opens the main screen.
 */
public class GSMPDealInternetLogin extends MPDealInternetLogin
{
    /**
     * Local broadcast action that is sent just before the main screen opens.
     */
    static final String ACTION_LOGIN_SUCCEED = "activity_groupspace_login_succeed";

    private static LogUtil logUtil = LogUtil.getIns(GSMPDealInternetLogin.class);

    private final Activity activity;

    /**
     * Bound to the main looper so the worker thread in loginSuccess can hand the screen switch
     * back to the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GSMPDealInternetLogin(Activity activity)
    {
        super(activity);
        this.activity = activity;
    }

    /**
     * Keeps the forum session cookie, the login account and the time of this login.
     */
    static void saveLoginState(Context context, MPLoginResult result)
    {
        // Cookie source order is the cookie in the result, else the SSO cookie kept by the
        // library; a null result or null user info goes straight to the second. When both are
        // blank no session id is saved.
        MPLoginUserInfo userInfo = result == null ? null : result.getLoginUserInfo();
        String cookie = userInfo == null ? null : userInfo.getUserCookie();
        if (StringUtils2.isBlank(cookie))
        {
            cookie = Commons.getSSOCookie(context);
        }
        if (StringUtils2.isNoBlank(cookie))
        {
            SessionUtil.getInstanse(context).saveSessionId(cookie);
        }
        if (userInfo != null && StringUtils2.isNoBlank(userInfo.getUserName()))
        {
            // When the account differs from the remembered one, the numeric uid is reset to 0 and
            // the display name is set to the getUserCN value if present, else the account;
            // loadCurrentUser later replaces both from the profile. A login with the same account
            // keeps the existing uid and name.
            if (!userInfo.getUserName().equals(GroupSpaceApplication.getCurrentUserId()))
            {
                GroupSpaceApplication.setCurrentUid(0);
                GroupSpaceApplication.setCurrentUserName(StringUtils2.isNoBlank(userInfo.getUserCN())
                        ? userInfo.getUserCN() : userInfo.getUserName());
            }
            GroupSpaceApplication.setCurrentUserId(userInfo.getUserName());
        }
        GsPreferences preferences = new GsPreferences(context);
        // Written on every call, even when no cookie or user info was found.
        preferences.putLong("lastLoginSucTime", System.currentTimeMillis());
        preferences.commit();
    }

    /**
     * Reads the own profile (gethome): forum uid and nickname, kept in the user's database.
     */
    static void loadCurrentUser(Context context)
    {
        try
        {
            // Blocking network call, which is why loginSuccess runs this method on a new thread
            // instead of the UI thread.
            String json = GsServiceClient.getDataFromServer(GroupSpaceConfig.getContext().getServerUrl()
                    + "?actionFlag=gethome", null);
            if (StringUtils2.isBlank(json))
            {
                return;
            }
            JSONObject data = new JSONObject(json).optJSONObject("data");
            if (data == null)
            {
                return;
            }
            ContactMember member = JsonUtils.ObjectParser(data, ContactMember.class);
            if (member == null || StringUtils2.isBlank(member.getUid()))
            {
                return;
            }
            // Only an all-digit uid is parsed: "12345" becomes 12345, while "u12" leaves the
            // current uid (0 after an account change) as it is. Digits too long for an int throw
            // NumberFormatException, which the catch below handles.
            if (member.getUid().matches("\\d+"))
            {
                GroupSpaceApplication.setCurrentUid(Integer.parseInt(member.getUid()));
            }
            if (StringUtils2.isNoBlank(member.getNickname()))
            {
                GroupSpaceApplication.setCurrentUserName(member.getNickname());
            }
            // The profile is also stored as a ContactMember row, with the table created on first
            // use, so other screens can look up the current user by uid.
            com.huawei.mjet.datastorage.MPDbManager dbManager = GroupSpaceApplication.getInstanse()
                    .getAppMjetDbManager(context);
            if (dbManager != null)
            {
                dbManager.createTableIfNotExist(ContactMember.class);
                dbManager.saveOrUpdate(member);
            }
        }
        catch (Exception e)
        {
            // Network, JSON and database failures are only logged; the caller still goes on to
            // open the main screen.
            logUtil.e("loadCurrentUser: " + e.getMessage());
        }
    }

    @Override
    public void loginSuccess(MPLoginResult result)
    {
        super.loginSuccess(result);
        saveLoginState(activity, result);
        // The profile fetch runs off the UI thread, and the screen switch is posted back only
        // after it ends, whether or not it succeeded.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                loadCurrentUser(activity.getApplicationContext());
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        openMainActivity();
                    }
                });
            }
        }).start();
    }

    private void openMainActivity()
    {
        // sendBroadcastSync runs the registered receivers before returning, so they act before the
        // new screen starts and this one finishes.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent(ACTION_LOGIN_SUCCEED));
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP reuses a main screen already in the task and removes the screens above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * A failed auto-login (not on the login screen) goes to the login screen.
     */
    private boolean toLoginActivity()
    {
        // Returns false on the login screen so the caller can let the base class show the error
        // there; true means navigation has already happened.
        if (activity instanceof LoginActivity)
        {
            return false;
        }
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
        return true;
    }

    @Override
    public void dealNameOrPasswordError(MPLoginErrorInfo errorInfo)
    {
        if (!toLoginActivity())
        {
            super.dealNameOrPasswordError(errorInfo);
        }
    }

    /**
     * The login screen shows the error in its own dialog (LoginErrorHandler).
     */
    @Override
    public void dealOtherError(MPLoginResult result)
    {
        // The return value is ignored, so on the login screen this override does nothing.
        toLoginActivity();
    }

    @Override
    public void passwordExpired(MPLoginResult result)
    {
        if (!toLoginActivity())
        {
            super.passwordExpired(result);
        }
    }
}
