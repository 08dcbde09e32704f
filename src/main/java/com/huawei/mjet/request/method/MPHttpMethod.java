/*
 * One HTTP request over HttpURLConnection, holding the URL, parameters, extra headers, an optional
 * trace id and an optional AES key. Subclasses supply the verb and may rewrite the URL or write a
 * body. excute opens the connection, applies timeouts, cookie and headers, writes the body, and
 * waits for the status. A receiver then reads the headers and the body stream from this object and
 * calls disconnect, which drops the connection. properties is never cleared, so headers added
 * across calls accumulate.
 */
package com.huawei.mjet.request.method;

import android.content.Context;

import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One HTTP request over an HttpURLConnection. excute() sends it and returns the status;
 * the receiver then reads headers and body from this object.
 */
public abstract class MPHttpMethod {

    protected final String LOG_TAG = getClass().getSimpleName();

    /**
     * Request header set to "1" when a key is set; MPHttpRequest checks the same name on
     * responses.
     */
    public static final String ENCRYPT_HEADER = "MS_ENCRYPT_FLAG";

    /**
     * Applied to both connect and read, in milliseconds, so 30 seconds each.
     */
    private static final int TIMEOUT = 30 * 1000;

    private Context context;
    private String url;
    private Object body;
    private String tranceId;
    private String encryptKey;
    private HttpURLConnection connection;
    private boolean responded = false;
    /**
     * Returned by getMaxTryCount; excute itself makes a single attempt.
     */
    private final int maxTryCount = 3;
    /**
     * Extra request headers, applied last in setHttpURLConnectionParams, so each replaces any
     * default of the same name.
     */
    private final Map<String, String> properties = new HashMap<String, String>();

    public MPHttpMethod(Context context, String url, Object body) {
        this.context = context;
        this.url = url;
        this.body = body;
    }

    /** "GET", "POST", .. */
    protected abstract String getRequestMethod();

    /** Address actually requested (GET adds the parameters). */
    protected String getRequestUrl() {
        return url;
    }

    /** Writes the request body, if the method has one. */
    protected void writeBody(HttpURLConnection httpUrlConn) throws IOException {
    }

    protected Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public int getMaxTryCount() {
        return maxTryCount;
    }

    public void setTranceId(String tranceId) {
        this.tranceId = tranceId;
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    public void setProperties(Map<String, String> props) {
        // A null map adds nothing; an entry with an existing name replaces the old value.
        if (props != null) {
            properties.putAll(props);
        }
    }

    /** Encrypts the body with this AES key (MPEncode), marked by the MS_ENCRYPT_FLAG header. */
    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    protected String getEncryptKey() {
        return encryptKey;
    }

    /** Request parameters (Map or String) as "a=1&b=2", URL-encoded in UTF-8. */
    protected String getParamsString() {
        // A null body gives "", and a non-Map body is used through toString without encoding. A
        // Map becomes key=value pairs joined by '&' in the map's iteration order, and a null value
        // leaves the value empty; e.g. {a=1, b=null} gives "a=1&b=".
        if (body == null) {
            return "";
        }
        if (!(body instanceof Map)) {
            return body.toString();
        }
        StringBuilder sb = new StringBuilder();
        try {
            Iterator<?> it = ((Map<?, ?>) body).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=');
                if (entry.getValue() != null) {
                    sb.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            LogTools.e(LOG_TAG, e.getMessage(), e);
        }
        return sb.toString();
    }

    protected void setHttpURLConnectionParams(HttpURLConnection httpUrlConn) throws ProtocolException, IOException {
        httpUrlConn.setRequestMethod(getRequestMethod());
        httpUrlConn.setConnectTimeout(TIMEOUT);
        httpUrlConn.setReadTimeout(TIMEOUT);
        httpUrlConn.setUseCaches(false);
        httpUrlConn.setInstanceFollowRedirects(true);
        httpUrlConn.setRequestProperty("Accept-Charset", "UTF-8");
        if (tranceId != null) {
            httpUrlConn.setRequestProperty("traceId", tranceId);
        }
        // The session cookie is read from Commons on every request; a missing or empty cookie
        // sends no Cookie header.
        String cookie = context == null ? null : Commons.getSSOCookie(context);
        if (cookie != null && cookie.length() > 0) {
            httpUrlConn.setRequestProperty("Cookie", cookie);
        }
        // Only the flag is set here; the body itself is encrypted in the subclass's writeBody.
        if (encryptKey != null) {
            httpUrlConn.setRequestProperty(ENCRYPT_HEADER, "1");
        }
        // Applied after the defaults, the cookie and the encrypt flag, so a caller's property can
        // replace any of them.
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            httpUrlConn.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    public int excute() throws IOException {
        // Reset first so that an exception below leaves hasResponse false.
        responded = false;
        String requestUrl = getRequestUrl();
        LogTools.p(LOG_TAG, "[Method:excute] " + getRequestMethod() + " " + requestUrl);
        // Each call opens a new connection; new URL throws MalformedURLException, an IOException,
        // for a malformed address.
        connection = (HttpURLConnection) new URL(requestUrl).openConnection();
        setHttpURLConnectionParams(connection);
        // The body must be written before getResponseCode, which sends the request and blocks for
        // the reply until the read timeout.
        writeBody(connection);
        int status = connection.getResponseCode();
        // HttpURLConnection returns -1 when the reply is not valid HTTP; that status is still
        // returned, but hasResponse stays false.
        responded = status != -1;
        return status;
    }

    /** True once excute() got a response (headers and body can be read). */
    public boolean hasResponse() {
        return responded && connection != null;
    }

    public String getResponseMessage() throws IOException {
        return connection == null ? null : connection.getResponseMessage();
    }

    public Map<String, List<String>> getHeaderFields() {
        return connection == null ? null : connection.getHeaderFields();
    }

    /** Body of the response; for an error status the error stream. */
    public InputStream getInputStream() throws IOException {
        if (connection == null) {
            throw new IOException("request not executed");
        }
        // A status of 400 or more reads the error stream, because HttpURLConnection throws from
        // getInputStream for those. getErrorStream can return null, which readString turns into
        // "".
        int status = connection.getResponseCode();
        if (status >= 400) {
            return connection.getErrorStream();
        }
        return connection.getInputStream();
    }

    protected static void write(HttpURLConnection httpUrlConn, byte[] data) throws IOException {
        // setDoOutput must come before getOutputStream. Fixed-length mode sends Content-Length and
        // streams the body without buffering it, and the stream is closed even when writing fails.
        httpUrlConn.setDoOutput(true);
        httpUrlConn.setFixedLengthStreamingMode(data.length);
        OutputStream out = httpUrlConn.getOutputStream();
        try {
            out.write(data);
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * A second call does nothing more; afterwards hasResponse is false and getHeaderFields returns
     * null.
     */
    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
        responded = false;
    }
}
