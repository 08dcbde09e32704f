// Stand-in for QQ connect's Tencent: no QQ here, so requests answer "unreachable" unless a test calls setAnswers (JSONObject completes, null cancels, UiError fails).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.utils.ThreadManager;

public class Tencent {
    private static final UiError UNREACHABLE = new UiError(-1, "QQ is not reachable", null);
    private static Object loginAnswer = UNREACHABLE;
    private static Object userInfoAnswer = UNREACHABLE;
    private static Object shareAnswer = UNREACHABLE;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static void setAnswers(Object login, Object userInfo, Object share) {
        loginAnswer = login;
        userInfoAnswer = userInfo;
        shareAnswer = share;
    }

    public static Object getUserInfoAnswer() {
        return userInfoAnswer;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Answers from loginAnswer without opening QQ, ignores activity and scope, and always returns
     * 0; the real login shows QQ's authorization screen.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        answer(loginAnswer, listener);
        return 0;
    }

    public void logout(Context context) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token.getAccessToken()) && System.currentTimeMillis() < token.getExpireTimeInMillis();
    }

    public QQToken getQQToken() {
        return token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer(shareAnswer, listener);
    }

    /**
     * Ignores data, always answers with the share answer and returns true; the real SDK reads the
     * result out of the intent.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        answer(shareAnswer, listener);
        return true;
    }

    public static void answer(final Object answer, final IUiListener listener) {
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (answer instanceof UiError) {
                    listener.onError((UiError) answer);
                } else if (answer == null) {
                    listener.onCancel();
                } else {
                    listener.onComplete(answer);
                }
            }
        });
    }
}
