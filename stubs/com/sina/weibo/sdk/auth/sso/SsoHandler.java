// Stand-in for Sina Weibo's SsoHandler: no Weibo here, so sign-in answers "unreachable" unless a test calls setAnswer (Bundle completes, null cancels, WeiboException fails).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    private static Object answer = new WeiboException("Weibo is not reachable");

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public static void setAnswer(Object value) {
        answer = value;
    }

    public void authorize(final WeiboAuthListener listener) {
        final Object value = answer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (value instanceof WeiboException) {
                    listener.onWeiboException((WeiboException) value);
                } else if (value == null) {
                    listener.onCancel();
                } else {
                    listener.onComplete((Bundle) value);
                }
            }
        });
    }

    /**
     * Does nothing in this stub; in the Weibo SDK it passes the SSO activity result on to the auth
     * listener.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
