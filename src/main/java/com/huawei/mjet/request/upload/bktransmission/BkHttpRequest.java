/*
 * Sends form-encoded POST requests over HttpURLConnection with the stored SSO cookie and turns
 * every outcome into a result map instead of throwing: success, HTTP error or I/O failure.
 * requestPost gets its connection from getConnectionForUrl, encodes params with toForm and writes
 * them. It then reads the body with read only on status 200, and putError fills the map when an
 * exception occurs.
 */
package com.huawei.mjet.request.upload.bktransmission;

import android.content.Context;

import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain HttpURLConnection requests of the document (EDM) transfer. The result map holds
 * "code" (HTTP status or MPErrorMsgEnum code), "result" (body or message) and
 * "httpRequest_response_key" (response headers).
 */
public class BkHttpRequest {

    private static final String LOG_TAG = BkHttpRequest.class.getSimpleName();

    /**
     * The value is in milliseconds and applies separately to connecting and to each read.
     */
    private static final int TIMEOUT = 30 * 1000;

    /**
     * Returns an unconnected connection with timeouts set, caching off and the SSO cookie attached
     * when one is stored. The caller sets the method and sends the request.
     */
    public static HttpURLConnection getConnectionForUrl(Context context, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        connection.setUseCaches(false);
        String cookie = Commons.getSSOCookie(context);
        if (cookie != null && cookie.length() > 0) {
            connection.setRequestProperty("Cookie", cookie);
        }
        return connection;
    }

    public static HashMap<String, Object> requestPost(Context context, String url, HashMap<String, Object> params) {
        HashMap<String, Object> resultMap = new HashMap<String, Object>();
        HttpURLConnection connection = null;
        try {
            connection = getConnectionForUrl(context, url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The length comes from the UTF-8 bytes, not from the string, so the fixed-length
            // streaming mode matches what is written even for multi-byte characters.
            byte[] body = toForm(params).getBytes("UTF-8");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                // Closing the stream completes the body before getResponseCode waits for the
                // reply.
                out.close();
            }
            int code = connection.getResponseCode();
            resultMap.put("code", code);
            resultMap.put("httpRequest_response_key", connection.getHeaderFields());
            // Only status 200 reads the body. Any other status, such as 404, stores the status
            // message in result and the status itself in code.
            if (code == HttpURLConnection.HTTP_OK) {
                resultMap.put("result", read(connection.getInputStream()));
            } else {
                resultMap.put("result", connection.getResponseMessage());
            }
        } catch (UnknownHostException e) {
            // UnknownHostException extends IOException, so it must be caught first to get its own
            // error code. If a failure happens after the status was read, code and result are
            // overwritten but the header entry stays in the map.
            LogTools.e(LOG_TAG, "[Method:requestPost] " + url, e);
            putError(context, resultMap, MPErrorMsgEnum.UNKNOWHOST_EXCEPTION);
        } catch (IOException e) {
            LogTools.e(LOG_TAG, "[Method:requestPost] " + url, e);
            putError(context, resultMap, MPErrorMsgEnum.IOEXCEPTION);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return resultMap;
    }

    private static void putError(Context context, Map<String, Object> resultMap, MPErrorMsgEnum error) {
        resultMap.put("code", error.code);
        resultMap.put("result", MPErrorMsgEnum.getErrorMsg(context, error));
    }

    /**
     * Joins key=value pairs with '&' in HashMap iteration order, URL-encoded as UTF-8. For
     * example, {name: "a b"} gives "name=a+b", a null value gives "name=", and null params give an
     * empty body.
     */
    private static String toForm(Map<String, Object> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                if (entry.getValue() != null) {
                    sb.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Collects every byte before decoding, so a multi-byte character split across two 4096-byte
     * reads still decodes whole. The stream is closed even when reading fails.
     */
    private static String read(InputStream in) throws IOException {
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
