package com.huawei.mjet.core.cookie;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * In-memory cookie store by host; MPCookieSyncManager is the persistent side.
 * removeAllCookie clears both on a worker thread.
 */
public class MPCookieManager {

    private static MPCookieManager instance;

    LinkedHashMap<String, ArrayList<Cookie>> mCookieMap = new LinkedHashMap<String, ArrayList<Cookie>>(200, 0.75F, true);

    static class Cookie {
        /** expiry time in ms, -1 for a session cookie */
        long expires = -1;
    }

    private MPCookieManager() {
    }

    public static synchronized MPCookieManager getInstance() {
        if (instance == null) {
            instance = new MPCookieManager();
        }
        return instance;
    }

    public void removeAllCookie() {
        new Thread(new ClearAllCookiesTask(this)).start();
    }
}
