/*
 * Stores the login session id in GsPreferences under "SESSIONID"; isLogin reports only whether
 * that key exists.
 */
package com.huawei.support.huaweiconnect.service;

import android.content.Context;

import com.huawei.support.huaweiconnect.common.preference.GsPreferences;

public class SessionUtil {
    private static GsPreferences gsPreferences;
    private static SessionUtil sessionUtil = new SessionUtil();

    /**
     * Each call swaps the shared preferences for a new store built from ctx. This must run before
     * any other method, because the store starts out null.
     */
    public static synchronized SessionUtil getInstanse(Context ctx) {
        gsPreferences = new GsPreferences(ctx);
        return sessionUtil;
    }

    public String getSessionId() {
        if (gsPreferences.contains("SESSIONID")) {
            return gsPreferences.getString("SESSIONID", "");
        }
        return null;
    }

    public boolean isLogin() {
        return gsPreferences.contains("SESSIONID");
    }

    public boolean removeSessionId() {
        gsPreferences.remove("SESSIONID");
        return gsPreferences.commit();
    }

    public boolean saveSessionId(String sessinonId) {
        gsPreferences.putString("SESSIONID", sessinonId);
        return gsPreferences.commit();
    }
}
