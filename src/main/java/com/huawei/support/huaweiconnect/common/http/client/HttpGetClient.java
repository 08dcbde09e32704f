/*
 * Sends a GET request built from the inherited url and params and returns the HTTP status code
 * and, on success, the response body stream. execute encodes the params into a query string and
 * adds a VT pair and a language value. It opens a connection configured by initConnSetting and
 * reads the status code. On a 3xx status it hands off to getResult, which follows the Location
 * header only inside support.example/community and sends the same parameters again. Every IO
 * failure becomes an ApiException: 30608 for a socket timeout and 30609 for the rest.
 */
package com.huawei.support.huaweiconnect.common.http.client;

import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.service.SessionUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

public class HttpGetClient extends BaseHttpClient
{
    private LogUtil logUtil = LogUtil.getIns(HttpGetClient.class);
    
    /**
     * Follows a redirect to the support site and sends the parameters again.
     */
    private HttpResult<InputStream> getResult(OutputStream out,
            HttpResult<InputStream> result, HttpURLConnection conn, StringBuffer sb,
            String urlEncodedParams,
            int statusCode, URL url, int contentLength) throws MalformedURLException, ProtocolException,
            UnsupportedEncodingException, SocketTimeoutException, IOException {
        // 301 302 redirect
        String location = conn.getHeaderField("Location");
        
        // Without a usable Location the result keeps the 3xx code that execute already stored, and
        // it has no data.
        if(StringUtils2.isBlank(location) || !location.contains("support.example/community"))
        {
            return result;
        }
        
        if(StringUtils2.isNoBlank(location) && location.contains("./"))
        {
            location = location.replace("./", "");
        }
        
        if(StringUtils2.isNoBlank(location) && location.contains("../"))
        {
            location = location.replace("../", "");
        }
        URL url2 = new URL(location.trim());
        String host = url2.getHost() == null ? "" : url2.getHost().toLowerCase(Locale.US);
        if (!(host.equals("support.example") || host.endsWith(".support.example"))
                || !url2.getPath().startsWith("/community"))
        {
            return result;
        }
        // The parameters are joined to Location with "&", so they add to any query the redirect
        // target already has. They include the trailing CR LF built by execute.
        conn = (HttpURLConnection) new URL(location.trim() + "&" + urlEncodedParams).openConnection();
        initConnSetting(conn);
        logUtil.d("HttpPostClient 重定向 getData:" + location + "&" + sb.toString());
        // Only a 200 answer updates the result. Any other status leaves the original 3xx code in
        // place with no data.
        statusCode = conn.getResponseCode();
        if (HttpURLConnection.HTTP_OK == statusCode)
        {
            result.setCode(statusCode);
            result.setData(conn.getInputStream());
        }
        return result;
    }
    
    /**
     * Used for both the first and the redirected connection, so both send the same headers, cookie
     * and timeouts. It must run before getResponseCode, because request properties cannot be set
     * after the connection is made.
     */
    private void initConnSetting(HttpURLConnection conn)
            throws ProtocolException
    {
        // Read the response
        conn.setDoInput(true);

        conn.setUseCaches(false);
        // Get method
        conn.setRequestMethod("GET");

        // cookie
        if(SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).isLogin())
        {
            // The cookie is sent only while the session reports a logged-in user, and the session
            // id is its whole value.
            conn.setRequestProperty(
                  "Cookie",
                  SessionUtil.getInstanse(GroupSpaceApplication.getCtx())
                          .getSessionId());  
        }
        
        conn.setRequestProperty(GroupSpaceConfig.VT_HEADER_KEY,
                GroupSpaceConfig.VT_HEADER_VALUE);
        // HTTP header
        conn.setRequestProperty("Charset", GroupSpaceConfig.CHARSET);
        conn.setRequestProperty(GroupSpaceConfig.HTTP_HEAD_CONNECTION,
                "Keep-Alive");
        // set the request time
        conn.setConnectTimeout(GroupSpaceConfig.HTTP_TIMEOUT);
        // The connect and read limits share one value. Exceeding either raises
        // SocketTimeoutException, which execute maps to code 30608.
        conn.setReadTimeout(GroupSpaceConfig.HTTP_TIMEOUT);
    }

    @Override
    public HttpResult<InputStream> execute() throws ApiException
    {
        OutputStream out = null;
        HttpResult<InputStream> result = new HttpResult<InputStream>();
        try
        {
            StringBuffer sb = new StringBuffer();
            // The URL built below also adds this same pair directly, so the pair appears twice in
            // the query.
            params.put(GroupSpaceConfig.VT_HEADER_KEY, GroupSpaceConfig.VT_HEADER_VALUE);
            // Names are appended as they are, and only the values are URL-encoded in the
            // configured charset. For example, {a:"1 2"} yields "a=1+2&".
            for (String name : params.keySet())
            {
                sb.append(name);
                sb.append("=");
                String val =  params.get(name);
                StringUtils2.isNoBlank(val);
                sb.append(URLEncoder.encode(val, GroupSpaceConfig.CHARSET));
                sb.append("&");
            }
            // Removes the final "&". The map always holds at least the VT entry added above, so
            // the buffer is never empty here.
            sb.deleteCharAt(sb.length() - 1);

            // The CR LF becomes part of urlEncodedParams and therefore the end of the request URL.
            sb.append('\r');
            sb.append('\n');

            String urlEncodedParams = sb.toString();
            // Pieces are joined only with "&" and never with "?", so the query's start must
            // already be in url.
            URL u = new URL(url + "&" + GroupSpaceConfig.VT_HEADER_KEY + "="
                    + GroupSpaceConfig.VT_HEADER_VALUE + "&lang="+CommonUtils.getSystemLanguageParam(GroupSpaceApplication.getCtx())+"&" + urlEncodedParams);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            
            initConnSetting(conn);
            int contentLength = urlEncodedParams.getBytes(GroupSpaceConfig.CHARSET).length;
            logUtil.d("HttpPostClient getData:" + url + "&" + sb.toString());
            
            // This call sends the request and blocks until the status line arrives or the read
            // timeout expires.
            int statusCode = conn.getResponseCode();
            // set the response code
            result.setCode(statusCode);
            
            // HTTP_OK
            if (HttpURLConnection.HTTP_OK == statusCode)
            {
                result.setData(conn.getInputStream());
            }
            else if(statusCode>300&&statusCode<400){
                result=getResult(out, result, conn, sb, urlEncodedParams, statusCode, u, contentLength);
            }
            return result;
        }
        catch (MalformedURLException e)
        {
            logUtil.d(" MalformedURLException ");
            throw new ApiException(30609, "");
        }
        catch (ProtocolException e)
        {
            logUtil.d(" ProtocolException ");
            throw new ApiException(30609, "");
        }
        catch (UnsupportedEncodingException e)
        {
            logUtil.d(" UnsupportedEncodingException ");
            throw new ApiException(30609, "");
        }
        catch (SocketTimeoutException e)
        {
            logUtil.d(" SocketTimeoutException ");
            throw new ApiException(30608, "");
        }
        catch (IOException e)
        {
            logUtil.d(" IOException ");
            throw new ApiException(30609, "");
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    logUtil.d("public class HttpPostClient:finally IOException ");
                }
            }
        }
    }
}
