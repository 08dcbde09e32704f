package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.web.BBSTopicActionCallback;

class OpenUserInfoHandler implements BBSTopicActionCallback {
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
