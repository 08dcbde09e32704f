/*
 * POST request that writes its parameters as the body: URL-encoded form data, or, when an encrypt
 * key is set, the AES cipher of that same string sent as plain text.
 */
package com.huawei.mjet.request.method;

import android.content.Context;

import com.huawei.mjet.core.encode.MPEncode;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * POST request; the parameters are sent as a form body (AES-encrypted when an encrypt key is set).
 */
public class MPPostMethod extends MPHttpMethod {

    public MPPostMethod(Context context, String url, Object params) {
        super(context, url, params);
    }

    @Override
    protected String getRequestMethod() {
        return "POST";
    }

    @Override
    protected void writeBody(HttpURLConnection httpUrlConn) throws IOException {
        String params = getParamsString();
        // An encrypt key overrides any Content-Type the caller set. Without a key, a Content-Type
        // already set through properties is kept, and the form type is only a default. These calls
        // run after setHttpURLConnectionParams because excute calls writeBody after it.
        if (getEncryptKey() != null) {
            params = MPEncode.getAESEncryptLocal(getEncryptKey(), params);
            httpUrlConn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
        } else if (httpUrlConn.getRequestProperty("Content-Type") == null) {
            httpUrlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        }
        // The fixed length is the UTF-8 byte count, not the character count.
        write(httpUrlConn, params.getBytes("UTF-8"));
    }
}
