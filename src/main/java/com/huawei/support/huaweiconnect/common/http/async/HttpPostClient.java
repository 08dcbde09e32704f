/*
 * Sends the client's accumulated parameters as a URL-encoded POST form body and returns the
 * status, plus the open response stream on success. execute builds the target URL from the
 * inherited url plus vt and lang query fields, configures the connection through initConnSetting,
 * writes the body and reads the status. A 3xx status other than 300 is followed once with the same
 * body, but only when isRedirectAllowed accepts the Location target. Java I/O and URL errors
 * become HttpExecption codes. The output stream is closed in finally, while the input stream is
 * left for the caller to read.
 */
package com.huawei.support.huaweiconnect.common.http.async;

import com.huawei.support.huaweiconnect.common.utils.Commons;
import com.huawei.support.huaweiconnect.common.utils.LogUtils;
import com.huawei.support.huaweiconnect.common.utils.StringUtils;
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

public class HttpPostClient extends HttpMethodClient {
    
    private LogUtils logUtil = LogUtils.getIns(HttpPostClient.class);
    @Override
    public HttpResponeResult<InputStream> execute() throws HttpExecption {
        // Initialiaze connection's settings and post parameters .  
      OutputStream httpURLoutput = null;
      HttpResponeResult<InputStream> responeResult = new HttpResponeResult<InputStream>();
        try {
            // vt and lang are joined with & rather than ?, so the inherited url must already carry
            // a query string: a url ending in ?a=1 is requested as
            // ...?a=1&vt=gsMobile&lang=<system language>.
            URL requestUrl = new URL(url + "&" + "vt" + "=" + "gsMobile" + "&lang=" + Commons.getSystemLanguageParam(GroupSpaceApplication.getCtx()));
            HttpURLConnection httpURLConnection = (HttpURLConnection) requestUrl.openConnection();
            initConnSetting(httpURLConnection);
            
            StringBuffer paramStrBuf = new StringBuffer();
            // Putting vt into params guarantees at least one entry, so the loop always leaves a
            // trailing & for deleteCharAt to remove; vt also stays in this client's params map
            // afterwards.
            params.put("vt", "gsMobile");
            for(String key:params.keySet()){
                paramStrBuf.append(key);
                paramStrBuf.append("=");
                String value = params.get(key);
                StringUtils.isNoBlank(value);
                // Values are URL-encoded as UTF-8 and keys are written unchanged; params
                // {vt=gsMobile, lang=en} give vt=gsMobile&lang=en& in the map's iteration order.
                value = URLEncoder.encode(value, "UTF-8");
                paramStrBuf.append(value);
                paramStrBuf.append("&");
            }
            
            paramStrBuf.deleteCharAt(paramStrBuf.length() - 1);
            // The body ends with CR LF, and those two bytes are counted in Content-Length.
            paramStrBuf.append('\r');
            paramStrBuf.append('\n');
            String paramStr = paramStrBuf.toString();
            byte[] dataBuf = paramStr.getBytes("UTF-8");
            // dataLen is the UTF-8 byte count, not the character count, so it matches the bytes
            // written below even for non-ASCII values.
            int dataLen = dataBuf.length;
            
            // Initialize request parameters.
            //设置该Http请求的内容类型为application/x-www-form-urlencoded
            httpURLConnection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            //设定请求的长度
            httpURLConnection.setRequestProperty("Content-Length", String.valueOf(dataLen));
            // Headers must be set before this call, because getting the output stream connects,
            // and HttpURLConnection rejects later setRequestProperty calls with
            // IllegalStateException.
            httpURLoutput = httpURLConnection.getOutputStream();
            httpURLoutput.write(paramStr.toString().getBytes("UTF-8"));
            httpURLoutput.flush();
            logUtil.d("HttpPostClient getData:"+url+"&"+paramStrBuf.toString());
            
            // Request for Http response code.
            int statusCode = httpURLConnection.getResponseCode();
            // The first status is recorded at once, so a refused or unsuccessful redirect still
            // returns this 3xx code with no data.
            responeResult.setCode(statusCode);
            
            // Begin Http response.
            if (200 == statusCode) {
                responeResult.setData(httpURLConnection.getInputStream());
                return responeResult;
            } else if (statusCode > 300 && statusCode < 400){
                String location = httpURLConnection.getHeaderField("Location");
                URL redirectUrl = new URL(location);
                // A redirect to another host, or from https to http, returns the 3xx result
                // without sending anything further.
                if (!isRedirectAllowed(requestUrl, redirectUrl)) {
                    logUtil.d("HttpPostClient 重定向 host mismatch");
                    return responeResult;
                }
                // The redirect gets a fresh connection with the same cookie, headers, timeouts and
                // form body; the vt and lang query fields added above are not appended to the
                // Location URL.
                HttpURLConnection redirectConnection = (HttpURLConnection)redirectUrl.openConnection();
                initConnSetting(redirectConnection);
                
                redirectConnection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                //设定请求的长度
                redirectConnection.setRequestProperty("Content-Length", String.valueOf(dataLen));
                httpURLoutput = redirectConnection.getOutputStream();
                httpURLoutput.write(paramStr.toString().getBytes("UTF-8"));
                httpURLoutput.flush();
                logUtil.d("HttpPostClient 重定向 getData:"+location+"&"+paramStrBuf.toString());
                statusCode = redirectConnection.getResponseCode();
                // Only a 200 from the redirect updates the result; any other status leaves the
                // original 3xx code set above.
                if (200 == statusCode) {
                    responeResult.setCode(statusCode);
                    responeResult.setData(redirectConnection.getInputStream());
                }
            }
            return responeResult;
        } catch (MalformedURLException e) {
            logUtil.d(" MalformedURLException ");
            throw new HttpExecption(30609, "");
        } catch (ProtocolException e) {
            logUtil.d(" ProtocolException ");
            throw new HttpExecption(30609, "");
        } catch (UnsupportedEncodingException e) {
            logUtil.d(" UnsupportedEncodingException ");
            throw new HttpExecption(30609, "");
        }catch (SocketTimeoutException e) {
            logUtil.d(" SocketTimeoutException ");
            // SocketTimeoutException, like the three clauses above, is a subclass of IOException
            // and must stay above the general clause; only timeouts map to 30608, and every other
            // I/O failure maps to 30609.
            throw new HttpExecption(30608, "");
        } catch (IOException e) {
            logUtil.d(" IOException ");
            throw new HttpExecption(30609, "");
        }
        finally{
            // Only the request output stream is closed here; the response input stream returned in
            // the result stays open for the converter.
            if(httpURLoutput != null){
                try {
                    httpURLoutput.close();
                } catch (IOException e) {
                    logUtil.d("public class HttpPostClient:finally IOException ");

                }
            }
        }
    }
    
    /**
     * 重定向仅允许同一主机，且不降级为非加密协议.
     */
    private boolean isRedirectAllowed(URL source, URL target) {
        // Hosts are compared case-insensitively and ports are ignored; a null host on either side
        // refuses the redirect.
        String sourceHost = source.getHost();
        String targetHost = target.getHost();
        if (sourceHost == null || targetHost == null || !sourceHost.equalsIgnoreCase(targetHost)) {
            return false;
        }
        String protocol = target.getProtocol();
        // The target must use https or the same protocol as the source: http to https and http to
        // http pass, https to http fails.
        return "https".equalsIgnoreCase(protocol) || protocol.equalsIgnoreCase(source.getProtocol());
    }
    
    /**
     * 初始化HTTP链接设置.
     * @param httpURLConnection
     * @throws ProtocolException
     */
    private void initConnSetting(HttpURLConnection httpURLConnection) throws ProtocolException{

        //设定是否向httpUrlConnection输出
        httpURLConnection.setDoOutput(true);
        //设定是否从httpUrlConnection读入
        httpURLConnection.setDoInput(true);
        //设定是否使用缓存
        httpURLConnection.setUseCaches(false);
        // setRequestMethod declares ProtocolException, which execute maps to 30609.
        httpURLConnection.setRequestMethod("POST");
        
        // The session id is sent as the Cookie header only while SessionUtil reports a login;
        // otherwise no cookie is set.
        if(SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).isLogin()){
            httpURLConnection.setRequestProperty("Cookie", SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).getSessionId());            
        }
        
        //设定请求的客户端类型标识
        httpURLConnection.setRequestProperty("vt", "gsMobile");
        //设定该Http请求使用的字符集为utf-8
        httpURLConnection.setRequestProperty("Charset", "UTF-8");
        
        //设定该Http请求的连接形式为长连接；
        httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
        // Both limits are in milliseconds, so connecting and reading may each wait 30 seconds
        // before a SocketTimeoutException, which execute reports as 30608.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(30000);

    }
}
