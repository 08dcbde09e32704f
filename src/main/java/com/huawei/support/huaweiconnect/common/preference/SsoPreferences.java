package com.huawei.support.huaweiconnect.common.preference;

import android.content.Context;

/**
 * SSO配置
 */
public class SsoPreferences extends BasePreferences {
    /**
     * preference的文件名
     */
    private static final String PREF_NAME = "mjet_preferences";

    public SsoPreferences(Context context) {
        super(context, PREF_NAME);
    }
}
