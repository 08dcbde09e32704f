/*
 * Turns an executed MPHttpMethod into an MPHttpResult: it stores the headers, saves the session
 * cookie through Commons, and for a 2xx status reads the body as UTF-8. The body is parsed to JSON
 * through MPHttpRequest and decrypted first when the response carries the encrypt flag. For other
 * statuses only the reason phrase is kept. A read failure replaces the status with the IOEXCEPTION
 * code and its message. Once a response is processed the method is disconnected, so its stream
 * cannot be read again.
 */
package com.huawei.mjet.request.receiver;

import android.content.Context;

import com.huawei.mjet.request.MPHttpRequest;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Reads the response of an executed MPHttpMethod into the MPHttpResult: headers, body, body as JSON
 * (decrypted when the server marks it encrypted), and keeps the session cookie.
 */
public class MPHttpReceiver {

    protected final String LOG_TAG = getClass().getSimpleName();

    private Context context;

    /**
     * Kept for subclasses through getHttpErrorHandler; receiveHttpResult here does not call it.
     */
    private IHttpErrorHandler httpErrorHandler;

    public MPHttpReceiver(Context context, IHttpErrorHandler httpErrorHandler) {
        this.context = context;
        this.httpErrorHandler = httpErrorHandler;
    }

    public Context getContext() {
        return context;
    }

    public IHttpErrorHandler getHttpErrorHandler() {
        return httpErrorHandler;
    }

    public MPHttpResult receiveHttpResult(MPHttpMethod httpMethod, MPHttpResult httpResult) {
        // Without a response the result comes back unchanged, and the method is not disconnected
        // here.
        if (httpMethod == null || !httpMethod.hasResponse()) {
            return httpResult;
        }
        try {
            Map<String, List<String>> headers = httpMethod.getHeaderFields();
            httpResult.setHeaders(headers);
            // Called before the status check, so it runs for error statuses as well.
            Commons.saveSSOCookie(context, httpMethod);
            // Reads the status already stored in httpResult, not the one on the connection.
            int status = httpResult.getResponseCode();
            if (status >= 200 && status < 300) {
                String body = readString(httpMethod.getInputStream());
                boolean encoded = MPHttpRequest.isResponseEncoded(headers);
                httpResult.setJSONResult(MPHttpRequest.parseResult(context, body, encoded));
                // For an encrypted body the result text is the decrypted JSON serialized again. If
                // decryption or parsing fails, the raw cipher text stays as the result and the
                // JSON is null; a plain body is kept verbatim.
                httpResult.setResult(encoded && httpResult.getJSONResult() != null
                        ? httpResult.getJSONResult().toString() : body);
            } else {
                String message = httpMethod.getResponseMessage();
                // The reason phrase, e.g. "Not Found", becomes the result, or "" when none was
                // sent; the error body is not read.
                httpResult.setResult(message == null ? "" : message);
            }
        } catch (IOException e) {
            LogTools.e(LOG_TAG, "[Method:receiveHttpResult] " + e.getMessage(), e);
            // Overwrites the HTTP status with 4904, so callers see a client-side error instead of
            // the server's status.
            httpResult.setResponseCode(MPErrorMsgEnum.IOEXCEPTION.code);
            httpResult.setResult(MPErrorMsgEnum.getErrorMsg(context, MPErrorMsgEnum.IOEXCEPTION));
        } finally {
            httpMethod.disconnect();
        }
        return httpResult;
    }

    /**
     * Reads to the end of the stream in 4 KB chunks and decodes once as UTF-8, so multi-byte
     * characters split across chunks stay intact. The stream is closed even if reading throws, and
     * a null stream gives "".
     */
    protected static String readString(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
