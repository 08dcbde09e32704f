/*
 * Singleton that removes entries from the "mjet_cookies" preferences: all of them, those whose
 * expiry has passed, or session ones. The expiry is parsed from the text before the first '|' of
 * each value, and entries without a parsable expiry are removed by both filtered passes. If no
 * Context was available when the singleton was created, every method does nothing.
 */
package com.huawei.mjet.core.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.mjet.app.MPApplication;

import java.util.Map;

/**
 * Persistent cookie store of the application: preference file "mjet_cookies",
 * key host|name, value "expires|value" (expires -1 = session cookie).
 */
public class MPCookieSyncManager {

    private static MPCookieSyncManager instance;

    private final SharedPreferences preferences;

    private MPCookieSyncManager(Context context) {
        preferences = context == null ? null : context.getSharedPreferences("mjet_cookies", Context.MODE_PRIVATE);
    }

    public static synchronized MPCookieSyncManager getInstance() {
        if (instance == null) {
            Object app = MPApplication.getInstance();
            // Built once; if MPApplication.getInstance() is not a Context at this first call,
            // preferences stay null for the life of the process.
            instance = new MPCookieSyncManager(app instanceof Context ? (Context) app : null);
        }
        return instance;
    }

    public void clearAllCookies() {
        if (preferences != null) {
            preferences.edit().clear().commit();
        }
    }

    public void clearExpiredCookies(long now) {
        clear(now, false);
    }

    public void clearSessionCookies() {
        clear(0, true);
    }

    private void clear(long now, boolean session) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            String value = String.valueOf(entry.getValue());
            long expires;
            try {
                // "5000|abc" yields 5000 and "-1|x" yields -1; a value with no '|' makes indexOf
                // return -1, substring throws, and the entry is removed.
                expires = Long.parseLong(value.substring(0, value.indexOf('|')));
            } catch (RuntimeException e) {
                editor.remove(entry.getKey());
                continue;
            }
            // With now = 6000 the expired pass removes 5000 but keeps -1 and 0; the session pass
            // removes only -1.
            if (session ? expires == -1 : (expires > 0 && expires < now)) {
                editor.remove(entry.getKey());
            }
        }
        // All removals go out in one synchronous commit after the loop.
        editor.commit();
    }
}
