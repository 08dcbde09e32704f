// Stand-in for Sina Weibo's AuthInfo: the sign-in's settings that SsoHandler takes.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
