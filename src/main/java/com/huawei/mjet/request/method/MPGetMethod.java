/*
 * GET request whose parameters are appended to the URL as a query string; it writes no body.
 */
package com.huawei.mjet.request.method;

import android.content.Context;

/**
 * GET request; the parameters go to the query string.
 */
public class MPGetMethod extends MPHttpMethod {

    public MPGetMethod(Context context, String url, Object params) {
        super(context, url, params);
    }

    @Override
    protected String getRequestMethod() {
        return "GET";
    }

    @Override
    protected String getRequestUrl() {
        String params = getParamsString();
        String url = getUrl();
        if (params.length() == 0) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&")) + params;
    }
}
