/*
 * Entry points for synchronous GET, POST, PUT and DELETE requests, plus helpers that detect an
 * encrypted response and parse it to JSON. Each request builds an MPHttpMethod and passes it to
 * execute. execute copies the extra headers, sets the session AES key when encryption applies, and
 * runs the method through DefaultHttpClient with an MPHttpReceiver. The receiver calls
 * isResponseEncoded and parseResult back on this class to turn the body into JSON. When the
 * finished result reports an error, the handler's handleErrorInfo is called before the result is
 * returned.
 */
package com.huawei.mjet.request;

import android.content.Context;

import com.huawei.mjet.core.encode.MPEncode;
import com.huawei.mjet.request.client.DefaultHttpClient;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.request.method.MPGetMethod;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.method.MPPostMethod;
import com.huawei.mjet.request.receiver.MPHttpReceiver;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.system.AppConfiguration;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Synchronous HTTP requests (call them off the UI thread). encryptStatus: 1 = encrypt the request body
 * with the session AES key, 2 = never, 0 = as AppConfiguration.isEncryptAllRequest() says.
 * Failed requests (MPHttpErrorHandler.hasHttpError) are passed to the IHttpErrorHandler, if one is given.
 */
public class MPHttpRequest {

    private static final String LOG_TAG = MPHttpRequest.class.getSimpleName();

    private static MPHttpResult execute(Context context, MPHttpMethod method, IHttpErrorHandler errorHandler,
            Map<String, String> properties, int encryptStatus) {
        method.setProperties(properties);
        // Status 1 forces encryption and 0 defers to the global setting; 2 or any other value
        // sends plain text. A missing or empty key leaves the method without a key, so the body
        // goes unencrypted even when encryption was asked for.
        if (encryptStatus == 1 || (encryptStatus == 0 && AppConfiguration.isEncryptAllRequest())) {
            String key = Commons.getAESKey(context);
            if (key != null && key.length() > 0) {
                method.setEncryptKey(key);
            }
        }
        MPHttpResult httpResult = new DefaultHttpClient(context).executeHttpMethod(method,
                new MPHttpReceiver(context, errorHandler));
        // A null handler or a null result skips error handling, and the result, possibly null, is
        // still returned to the caller.
        if (errorHandler != null && httpResult != null && MPHttpErrorHandler.hasHttpError(httpResult)) {
            errorHandler.handleErrorInfo(httpResult);
        }
        return httpResult;
    }

    public static MPHttpResult requestGet(Context context, String url, Object params, IHttpErrorHandler errorHandler,
            Map<String, String> properties, int encryptStatus) {
        return execute(context, new MPGetMethod(context, url, params), errorHandler, properties, encryptStatus);
    }

    public static MPHttpResult requestPost(Context context, String url, Object params, IHttpErrorHandler errorHandler,
            Map<String, String> properties, int encryptStatus) {
        return execute(context, new MPPostMethod(context, url, params), errorHandler, properties, encryptStatus);
    }

    public static MPHttpResult requestPost(Context context, String url, Map<String, String> params,
            IHttpErrorHandler errorHandler) {
        // Sends no extra headers and uses status 0, so the global setting decides encryption.
        return requestPost(context, url, params, errorHandler, null, 0);
    }

    public static MPHttpResult requestDelete(Context context, String url, Object params,
            IHttpErrorHandler errorHandler, Map<String, String> properties, int encryptStatus) {
        // DELETE inherits the GET behaviour, so parameters go into the query string rather than a
        // body.
        MPHttpMethod method = new MPGetMethod(context, url, params) {
            @Override
            protected String getRequestMethod() {
                return "DELETE";
            }
        };
        return execute(context, method, errorHandler, properties, encryptStatus);
    }

    public static MPHttpResult requestPut(Context context, String url, Object params, IHttpErrorHandler errorHandler,
            Map<String, String> properties, int encryptStatus) {
        // PUT inherits the POST behaviour, so parameters are written as a form body and encrypted
        // the same way.
        MPHttpMethod method = new MPPostMethod(context, url, params) {
            @Override
            protected String getRequestMethod() {
                return "PUT";
            }
        };
        return execute(context, method, errorHandler, properties, encryptStatus);
    }

    /** True when the response carries the MS_ENCRYPT_FLAG header with value "1". */
    public static boolean isResponseEncoded(Map<String, List<String>> headers) {
        if (headers == null) {
            return false;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            // Header names match ignoring case, and the null key of the status line never matches.
            // contains checks every value, so a list such as ["0","1"] also counts as encoded.
            if (MPHttpMethod.ENCRYPT_HEADER.equalsIgnoreCase(entry.getKey()) && entry.getValue() != null
                    && entry.getValue().contains("1")) {
                return true;
            }
        }
        return false;
    }

    /** The body as a JSON object (decrypted first when encoded), or null when it is not one. */
    public static JSONObject parseResult(Context context, String result, boolean encoded) {
        if (result == null) {
            return null;
        }
        String body = result;
        if (encoded) {
            try {
                // Uses the same session key that execute uses to encrypt requests. Any decryption
                // failure makes the whole result null rather than passing the cipher text on.
                body = MPEncode.getAESDecryptLocal(Commons.getAESKey(context), result);
            } catch (Exception e) {
                LogTools.e(LOG_TAG, "[Method:parseResult] decrypt failed", e);
                return null;
            }
        }
        body = body.trim();
        // Only a JSON object is accepted; a JSON array such as "[1,2]" or plain text returns null
        // without logging.
        if (!body.startsWith("{")) {
            return null;
        }
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            LogTools.e(LOG_TAG, "[Method:parseResult] " + e.getMessage(), e);
            return null;
        }
    }
}
