/*
 * Lazily creates one HttpClient for the whole process and caches it, backed by a
 * ThreadSafeClientConnManager so many threads can share it. getHttpClient is synchronized, so
 * concurrent first calls still build only one client.
 */
package com.huawei.support.huaweiconnect.common.http.client;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * One shared thread-safe http client (used by the uploads).
 */
public class HttpClientProvider
{
    private static HttpClient httpClient;

    public static synchronized HttpClient getHttpClient()
    {
        if (httpClient == null)
        {
            // The params are empty, so no timeouts are set here.
            HttpParams params = new BasicHttpParams();
            SchemeRegistry registry = new SchemeRegistry();
            // Registers plain http on port 80 and https on 443 with the default SSL socket
            // factory. No other scheme is registered.
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
        }
        return httpClient;
    }
}
