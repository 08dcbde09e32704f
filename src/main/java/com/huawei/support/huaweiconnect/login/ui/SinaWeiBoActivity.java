/*
 * Runs a Weibo single sign-on through SsoHandler and returns the signed-in user as a ContactMember
 * under "data". onCreate builds the AuthInfo from the app key, redirect URL and scope list. It
 * logs the expiry of any stored valid token, then always starts authorize. onActivityResult hands
 * the result back to SsoHandler, which calls AuthListener. A valid token is persisted through
 * AccessTokenKeeper, and unregisterApp later clears it using the static context. Every
 * AuthListener callback finishes the activity.
 */
package com.huawei.support.huaweiconnect.login.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.login.open.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SinaWeiBoActivity extends Activity {

    private AuthInfo mAuthInfo;

    private SsoHandler mSsoHandler;

    private Oauth2AccessToken mAccessToken;

    /**
     * Set in onCreate and read by AuthListener and the static unregisterApp, so it refers to the
     * most recently created instance.
     */
    private static Context context = null;

    private LogUtil logUtil = LogUtil.getIns(SinaWeiBoActivity.class);



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.activity_third_party_way);
        context = this;

        mAuthInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(this, mAuthInfo);
        mAccessToken = AccessTokenKeeper.readAccessToken(context);
        // A stored valid token is only logged here; authorization below still runs every time.
        if (mAccessToken.isSessionValid()) {
            updateTokenView(true);
        }
        mSsoHandler.authorize(new AuthListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarding lets SsoHandler turn the returned intent into an AuthListener callback.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public static void unregisterApp() {
        AccessTokenKeeper.clear(context);
    }

    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // A token that parses as invalid takes the else branch, which stores and returns
            // nothing.
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);

            if (mAccessToken.isSessionValid()) {
                updateTokenView(false);

                AccessTokenKeeper.writeAccessToken(context, mAccessToken);

                ContactMember member = new ContactMember();

                // Only the name and uid are returned; the icon and nickname extras appear only in
                // the debug log.
                member.setUserName(values.getString("userName") );

                member.setUid(mAccessToken.getUid() );

                Intent intent = new Intent();
                intent.putExtra("data", member);
                setResult(Activity.RESULT_OK, intent);
                logUtil.d("nickname = " + values.getString("userName")
                        + ", com.sina.weibo.intent.extra.USER_ICON = " + values.getString("com.sina.weibo.intent.extra.USER_ICON")
                        + ", com.sina.weibo.intent.extra.NICK_NAME = " + values.getString("com.sina.weibo.intent.extra.NICK_NAME")
                        + ", uid = " + values.getString("uid")
                        + ", _weibo_appPackage = " + values.getString("_weibo_appPackage")
                        + ", expires_in = " + values.getString("expires_in")
                        + ", _weibo_transaction = " + values.getString("_weibo_transaction"));
            } else {
                // No result is set on failure, so finish gives the caller the default
                // RESULT_CANCELED.
                String code = values.getString("code");
                String message = "授权失败";
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                logUtil.e(message + "\nObtained the code: " + code);
            }
            finish();
        }

        @Override
        public void onCancel() {
            finish();
            logUtil.e("授权取消");
        }

        @Override
        public void onWeiboException(WeiboException e) {
            finish();
            logUtil.e("Auth exception : " + e.getMessage());
        }
    }

    /**
     * Logs the token expiry as year/month/day hour:minute:second, reading getExpiresTime as epoch
     * milliseconds. When hasExisted is true, a note that the stored token is still valid is added.
     * The text is logged twice, first without that note.
     */
    @SuppressLint("SimpleDateFormat")
    private void updateTokenView(boolean hasExisted) {
        String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                .format(new java.util.Date(mAccessToken.getExpiresTime()));
        String format = "Token：%1$s \n有效期：%2$s";
        // the token itself is masked so it never reaches the log
        Log.i("info", String.format(format, "******", date));
        String message = String.format(format, "******", date);
        if (hasExisted) {
            message = "Token " + "仍在有效期内，无需再次登录。" + "\n" + message;
        }
        Log.i("info", message);
    }
}
