package com.huawei.support.huaweiconnect.common.preference;

import android.content.Context;

/**
 * 应用级配置，保存应用设置及配置信息。这些信息应该在应用退出后不被清除。
 * 数据只可以在应用内部使用，如需要与其他应用共享可以使用ContentProvider
 */
public class GsPreferences extends BasePreferences {

    private static final String PREF_NAME = "groupspace";

    public GsPreferences(Context context) {
        super(context, PREF_NAME, Context.MODE_PRIVATE);
    }
}
