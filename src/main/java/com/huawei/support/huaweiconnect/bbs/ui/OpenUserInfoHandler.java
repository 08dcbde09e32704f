/*
 * Bridges a JavaScript call from the topic web page to the activity's openUserInfo. It passes the
 * params string through unchanged and always returns an empty string to the page.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.webview.NativeJSController.CallHandler;

class OpenUserInfoHandler implements CallHandler {
    final BBSTopicDetailActivity activity;

    OpenUserInfoHandler(BBSTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public String handle(String params) {
        this.activity.openUserInfo(params);
        return "";
    }
}
