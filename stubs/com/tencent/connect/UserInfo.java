// Stand-in for QQ connect's UserInfo: asks for the QQ user's profile; answered as set in Tencent.setAnswers.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        Tencent.answer(Tencent.getUserInfoAnswer(), listener);
    }
}
