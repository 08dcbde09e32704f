/*
 * Lazily creates one shared HttpAccessClientImpl; synchronization makes concurrent first callers
 * receive the same instance.
 */
package com.tencent.access.client;

import com.tencent.access.client.http.HttpAccessClientImpl;

public class AccessClientFactory {
    private static AccessClient client = null;

    public synchronized static AccessClient getInstance() {
        if (null == client) {
            client = new HttpAccessClientImpl();
        }
        return client;
    }
}
