/*
 * Sends HTTP GET or POST requests for a domain through Apache HttpClient, trying in turn the
 * addresses a scheduler resolves for that domain plus the domain itself on each requested port.
 * init prepares the SDK context and stores a scheduler, and createPostRequest builds an
 * AccessRequest. doRequest times executeRequest, which loops over attempts, follows or returns
 * redirects, sleeps after some failures and fills one reused HttpResult. After each attempt an
 * AccessRecord is added to the request, and a RetryTask thread reports it, sampled by the
 * percentages in the stored scheduler's byte map.
 */
package com.tencent.access.client.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.access.core.AccessAddress;
import com.tencent.access.core.AccessScheduler;
import com.tencent.access.core.AccessSchedulerProvider;
import com.tencent.access.core.context.SdkContext;
import com.tencent.access.exception.AccessException;
import com.tencent.access.client.AccessClient;
import com.tencent.access.client.AccessRecord;
import com.tencent.access.client.AccessRequest;
import com.tencent.access.client.AccessResponse;
import com.tencent.access.core.net.client.error.AccessRequestException;
import com.tencent.access.core.sdk.SdkInfo;
import com.tencent.access.core.sdk.report.ReportManager;
import com.tencent.access.core.sdk.report.StatManager;
import com.tencent.access.core.util.AccessLogger;
import com.tencent.access.core.util.NetworkUtils;
import com.tencent.protocol.MapByteData;

import java.io.InputStream;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpAccessClientImpl implements AccessClient {
    /**
     * Only init assigns this, and only when scheduler creation succeeds; RetryTask.run reads its
     * byte map, so init has to run before any request is reported.
     */
    private AccessScheduler mScheduler;

    /**
     * Initializes the shared SDK context only when none exists yet, then stats. When the scheduler
     * comes back null, mScheduler keeps its earlier value and null is returned to the caller.
     */
    @Override
    public final AccessScheduler init(Context context, String appKey, String appId, String uin,
            List<AccessAddress> addressList) throws AccessException {
        AccessScheduler scheduler = AccessSchedulerProvider.createScheduler(context, appKey,
                appId, uin);
        if (SdkContext.getContext() == null) {
            SdkContext.init(context);
        }
        StatManager.init();
        if (null != scheduler) {
            mScheduler = scheduler;
            mScheduler.setAddressList(addressList);
        }
        return scheduler;
    }

    /**
     * Rejects a null or empty domain before building the request; ports and body pass through
     * unchecked, so a null port array later falls back to port 80.
     */
    @Override
    public final AccessRequest createPostRequest(String domain, int[] ports, String url, byte[] body)
            throws AccessRequestException {
        AccessLogger.debug("HttpAccessClientImplByHC", "createHttpPostRequest...domain:" + domain
                + ",ports:" + ports + ",res:" + url);
        if (TextUtils.isEmpty(domain)) {
            throw new AccessRequestException("domain is empty.");
        }
        return newRequest(false, domain, ports, url, body);
    }

    /**
     * Builds an HttpRequest for the domain and ports, then sets the method, path and body; within
     * this class it is only called with isGet false.
     */
    private static AccessRequest newRequest(boolean isGet, String domain, int[] ports, String url,
            byte[] body) {
        AccessRequest request = new HttpRequest(domain, ports);
        request.setGet(isGet);
        request.setPath(url);
        request.setBody(body);
        return request;
    }

    /**
     * totalTime covers the whole attempt loop, including retries, followed redirects and any 3 s
     * sleeps; a cancelled request yields null, so no time is recorded for it.
     */
    @Override
    public final AccessResponse doRequest(AccessRequest request) {
        AccessLogger.debug("HttpAccessClientImplByHC", "doRequest...");
        long start = System.currentTimeMillis();
        HttpResult result = executeRequest(request);
        long end = System.currentTimeMillis();
        if (null != result) {
            result.totalTime = (int) (end - start);
        }
        return result;
    }

    /**
     * Returns early on success or on a redirect the caller wants back, returns the last attempt's
     * result once attempts run out, and returns null whenever the request is seen cancelled.
     */
    private HttpResult executeRequest(final AccessRequest request) {
        AccessScheduler scheduler = null;
        // A failing scheduler creation is only printed; the request then goes out to the plain
        // domain addresses alone.
        try {
            scheduler = AccessSchedulerProvider.createScheduler(SdkInfo.getAppId(),
                    SdkInfo.getAppKey(), SdkInfo.getSecret(), SdkInfo.getUin());
        } catch (AccessException e2) {
            e2.printStackTrace();
        }
        List<AccessAddress> accessList = new ArrayList<AccessAddress>();
        // count is the number of resolved addresses; an attempt whose list index is below it is
        // flagged as isAccess for reporting.
        int count = 0;
        if (scheduler != null) {
            AccessLogger.debug("HttpAccessClientImplByHC", "got accessScheduler");
            List<AccessAddress> list = scheduler.resolve(request.getDomain());
            if (null != list && list.size() > 0) {
                accessList.addAll(list);
                count = list.size();
                AccessLogger.info("HttpAccessClientImplByHC", "got access ip list num:" + count
                        + ",domain:" + request.getDomain());
            } else {
                AccessLogger.info("HttpAccessClientImplByHC", "no access ip list for domain:"
                        + request.getDomain());
            }
        } else {
            AccessLogger.warn("HttpAccessClientImplByHC", "no accessScheduler");
        }
        // the plain domain addresses are placed at the retry-count position of the list
        int[] ports = request.getPorts();
        // Example: with resolved [A,B,C], retry count 1 and ports {80,8080}, port 80 goes in at
        // index 1 giving [A,D:80,B,C], then 8080 also at index 1 giving [A,D:8080,D:80,B,C], so
        // later ports come first. A list not longer than the retry count is appended to instead.
        if (null != ports && ports.length > 0) {
            for (int port : ports) {
                AccessAddress ipPort = new AccessAddress(request.getDomain(), port);
                if (accessList.size() > request.getRetryCount()) {
                    accessList.add(request.getRetryCount(), ipPort);
                } else {
                    accessList.add(ipPort);
                }
            }
        } else {
            // Without ports, the domain is tried on port 80 only.
            AccessAddress ipPort = new AccessAddress(request.getDomain(), 80);
            if (accessList.size() > request.getRetryCount()) {
                accessList.add(request.getRetryCount(), ipPort);
            } else {
                accessList.add(ipPort);
            }
        }
        request.setAddresses(accessList);
        Iterator<AccessAddress> i = accessList.iterator();
        while (i.hasNext()) {
            AccessAddress ipPort = i.next();
            AccessLogger.info("HttpAccessClientImplByHC", "accessList:" + ipPort);
        }
        // Host and x-tx-host carry the domain, so a request sent to a resolved address still names
        // the domain.
        request.setHeader("Host", request.getDomain());
        request.setHeader("x-tx-host", request.getDomain());
        request.setHeader("Halley-ua", "sdk" + SdkInfo.getVersion());
        HttpResult result = new HttpResult(request);
        // jumpCount counts consecutive followed redirects; retryCount counts attempts and selects
        // the address.
        int jumpCount = 0;
        int retryCount = 0;
        int listSize = accessList.size();
        String jumpUrl = null;
        // Without followed redirects this runs retry count plus two attempts: with retry count 1,
        // retryCount takes the values 0, 1 and 2.
        while (retryCount <= request.getRetryCount() + 1) {
            if (request.isCancelled()) {
                AccessLogger.warn("HttpAccessClientImplByHC", "request is cancel.");
                return null;
            }
            // The same HttpResult serves every attempt, so the previous attempt's values are
            // cleared here; stream and jumpUrl are not reset.
            result.code = 0;
            result.connectTime = 0;
            result.exception = null;
            result.readTime = 0;
            result.response = null;
            result.data = null;
            result.retryCount = retryCount;
            AccessRecord record = new AccessRecord();
            boolean isAccess = false;
            DefaultHttpClient httpClient = null;
            try {
                // The index wraps around the list: with five addresses, attempt 5 goes back to
                // index 0.
                final int index = retryCount % listSize;
                if (index < count) {
                    isAccess = true;
                }
                final AccessAddress ipPort = accessList.get(index);
                record.accessIp = ipPort;
                String url;
                // A pending redirect replaces the address-based URL for one attempt and is cleared
                // before sending, so an exception during that attempt advances retryCount instead
                // of counting as another jump.
                if (TextUtils.isEmpty(jumpUrl)) {
                    if (ipPort.getHost().toLowerCase().startsWith("http://")) {
                        url = ipPort.getHost() + ":" + ipPort.getPort();
                    } else {
                        url = "http://" + ipPort.getHost() + ":" + ipPort.getPort();
                    }
                    String res = request.getPath();
                    if (!TextUtils.isEmpty(res)) {
                        if (res.charAt(0) == '/') {
                            url += res;
                        } else {
                            url += "/" + res;
                        }
                    }
                    record.isJump = false;
                } else {
                    url = jumpUrl;
                    jumpUrl = null;
                    record.isJump = true;
                }
                record.url = url;
                AccessLogger.info("HttpAccessClientImplByHC", "retry:" + retryCount + ",url:"
                        + record.url + ",isJump:" + record.isJump + ",accessIP:" + record.accessIp);
                int connectTimeout = request.getConnectTimeout();
                int readTimeout = request.getReadTimeout();
                Log.d("HttpAccessClientImplByHC", "try createHttpClient... connectTimeout:"
                        + connectTimeout + ",readTimeout:" + readTimeout);
                HttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
                HttpConnectionParams.setSoTimeout(httpParams, readTimeout);
                HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
                // Automatic redirects are off, so 3xx responses reach the switch below, where they
                // are counted and either followed or returned.
                HttpClientParams.setRedirecting(httpParams, false);
                // A new client is built per attempt with the request's timeouts. finally shuts it
                // down unless the request streams, is not cancelled and the code is still 0, which
                // keeps the connection open for the stream handed to the caller.
                httpClient = new DefaultHttpClient(httpParams);
                NetworkUtils.setHttpClient(httpClient);
                HttpUriRequest httpRequest = request.isGet() ? new HttpGet(url) : new HttpPost(url);
                Map<String, String> headers = request.getHeaders();
                // Headers are copied only when the map has entries; X-Online-Host then gives the
                // domain with the port of the chosen address.
                if (headers != null && headers.size() > 0) {
                    for (Object o : headers.keySet()) {
                        String key = (String) o;
                        httpRequest.setHeader(key, headers.get(key));
                    }
                    httpRequest.setHeader("X-Online-Host", request.getDomain() + ":"
                            + ipPort.getPort());
                }
                // A body is attached only to POST requests, and only when it is non-empty.
                if (!request.isGet()) {
                    byte[] bytes = request.getBody();
                    if (bytes != null && bytes.length > 0) {
                        ByteArrayEntity byteEntity = new ByteArrayEntity(bytes);
                        ((HttpPost) httpRequest).setEntity(byteEntity);
                    }
                }
                // connectTime spans execute(), which connects, sends and receives the response
                // head; reading the body is measured separately.
                long connectStart = System.currentTimeMillis();
                HttpResponse response = httpClient.execute(httpRequest);
                long connectEnd = System.currentTimeMillis();
                result.connectTime = (int) (connectEnd - connectStart);
                AccessLogger.info("HttpAccessClientImplByHC", "connectTime:" + result.connectTime);
                int code = response.getStatusLine().getStatusCode();
                result.response = response;
                record.connectTime = result.connectTime;
                record.pendingTime = 0;
                switch (code) {
                    case 200:
                        HttpEntity entity = response.getEntity();
                        InputStream in = entity.getContent();
                        // Buffer mode reads the body into a buffer of the request's size. With
                        // buffSize 1024, a 500-byte body gives code 0 and 500 bytes of data. A
                        // body of 1024 bytes or more fills the buffer and gives -1, since the loop
                        // cannot tell whether more follows. An empty body gives -2.
                        if (request.isReadToBuffer()) {
                            int buffSize = request.getBufferSize();
                            byte[] buffer = new byte[buffSize];
                            long readStart = System.currentTimeMillis();
                            int readLen = 0;
                            while (readLen < buffSize) {
                                int len = in.read(buffer, readLen, buffSize - readLen);
                                if (len == -1) {
                                    break;
                                }
                                readLen += len;
                            }
                            long readEnd = System.currentTimeMillis();
                            result.readTime = (int) (readEnd - readStart);
                            record.readTime = result.readTime;
                            AccessLogger.info("HttpAccessClientImplByHC", "readTime:"
                                    + result.readTime + ", readLen:" + readLen + ", buffSize:" + buffSize);
                            if (readLen >= buffSize) {
                                result.code = -1;
                            } else if (readLen == 0) {
                                result.code = -2;
                            } else {
                                result.code = 0;
                                byte[] t = new byte[readLen];
                                System.arraycopy(buffer, 0, t, 0, readLen);
                                result.data = t;
                            }
                            try {
                                in.close();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        } else {
                            // Stream mode hands the open stream to the caller with code 0; reading
                            // and closing it is then the caller's job.
                            AccessLogger.debug("HttpAccessClientImplByHC",
                                    "not read to buffer, get inputstream...");
                            result.stream = in;
                            result.code = 0;
                        }
                        // Only code 0 ends the loop here; -1 and -2 fall through to the next
                        // attempt.
                        if (result.code == 0) {
                            return request.isCancelled() ? null : result;
                        }
                        break;
                    case 301:
                    case 302:
                    case 303:
                    case 307:
                        // With auto-redirect on, jumpUrl stays set and the finally block keeps
                        // retryCount, so the next iteration requests the location URL. The code
                        // stays 0 from the reset.
                        Header locationHeader = response.getFirstHeader("location");
                        if (null != locationHeader) {
                            jumpUrl = locationHeader.getValue();
                            AccessLogger.debug("HttpAccessClientImplByHC", "jumpUrl:" + jumpUrl);
                        } else {
                            AccessLogger.warn("HttpAccessClientImplByHC", "no locationHeader");
                        }
                        if (!TextUtils.isEmpty(jumpUrl)) {
                            if (!request.isAutoRedirect()) {
                                AccessLogger.debug("HttpAccessClientImplByHC",
                                        "no auto redirection, return jump url");
                                // -7 returns the location to the caller in jumpUrl instead of
                                // following it.
                                result.code = -7;
                                result.jumpUrl = jumpUrl;
                                return request.isCancelled() ? null : result;
                            }
                        } else {
                            // A redirect without a usable location counts as a failed attempt with
                            // code -6.
                            jumpUrl = null;
                            result.code = -6;
                        }
                        break;
                    case 408:
                    case 502:
                    case 503:
                    case 504:
                        // These statuses become the code, and the loop waits 3 s before going on,
                        // even after the last attempt.
                        result.code = code;
                        AccessLogger.debug("HttpAccessClientImplByHC", "sleep 3s for http code:"
                                + code);
                        try {
                            Thread.sleep(3000);
                        } catch (Exception e) {
                        }
                        break;
                    default:
                        // Any other status, such as 404 or 500, becomes the code, and the next
                        // attempt follows without waiting.
                        result.code = code;
                        break;
                }
            } catch (Exception e) {
                AccessLogger.debug("HttpAccessClientImplByHC", "exception...", e);
                // Any exception ends the attempt. The code is -3 when the network is still
                // available and -4 otherwise, and the exception is kept on the result.
                record.exception = e.getClass().getSimpleName();
                result.exception = e;
                if (NetworkUtils.isNetworkAvailable()) {
                    result.code = -3;
                } else {
                    result.code = -4;
                }
                // The 3 s wait after connection-level failures applies only while retryCount is
                // below the request's retry count, so the last two attempts are not followed by a
                // wait.
                if (retryCount < request.getRetryCount()) {
                    if (e instanceof UnknownHostException || e instanceof HttpHostConnectException
                            || e instanceof SocketException) {
                        try {
                            Thread.sleep(3000);
                        } catch (Exception e2) {
                        }
                    }
                }
            } finally {
                // a pending redirect keeps the same attempt, up to 6 consecutive jumps
                if (TextUtils.isEmpty(jumpUrl)) {
                    retryCount++;
                    jumpCount = 0;
                } else {
                    // For example, when jumpCount reaches 7 the redirect chain is dropped, the
                    // code becomes -5 and the next address is tried.
                    jumpCount++;
                    if (jumpCount > 6) {
                        retryCount++;
                        jumpUrl = null;
                        jumpCount = 0;
                        result.code = -5;
                    }
                }
                // The record takes this attempt's final code, including a -5 set just above.
                record.retCode = result.code;
                request.addRecord(record);
                // One reporting thread starts per attempt, followed redirects included. It
                // receives retryCount after this step, so attempt 0 reports 1 unless a redirect is
                // pending.
                new Thread(new RetryTask(request, result, retryCount, record, isAccess)).start();
                if (httpClient != null) {
                    if (request.isCancelled() || request.isReadToBuffer() || result.code != 0) {
                        httpClient.getConnectionManager().shutdown();
                    }
                }
            }
        }
        // Reached when attempts run out; the result holds the last attempt's code, data and
        // exception.
        if (request.isCancelled()) {
            return null;
        }
        return result;
    }

    /**
     * Sends the report for one attempt on its own thread; result is the HttpResult instance that
     * the attempt loop keeps reusing.
     */
    final class RetryTask implements Runnable {
        private AccessRequest request;
        private HttpResult result;
        private int retryCount;
        private AccessRecord record;
        /**
         * Receives the loop's isAccess flag.
         */
        private boolean isCancelable;

        RetryTask(final AccessRequest request, HttpResult result, int retryCount,
                AccessRecord record, boolean isCancelable) {
            this.request = request;
            this.result = result;
            this.retryCount = retryCount;
            this.record = record;
            this.isCancelable = isCancelable;
        }

        @Override
        public final void run() {
            boolean isReport = true;
            int retCode = result.code;
            // Reads the scheduler stored by init, not the one created inside executeRequest.
            MapByteData mapByteData = mScheduler.getByteMap();
            // reports are sampled by a percentage configured per result code
            if (mapByteData != null && null != mapByteData.map) {
                Byte aByte = mapByteData.map.get(retCode);
                if (null == aByte) {
                    aByte = mapByteData.flag;
                }
                // Math.random()*100 lies in [0,100), so a rate of 20 reports about one result in
                // five and 100 reports all of them; when the map is missing, every result passes
                // this step.
                double rateNum = Math.random() * 100;
                if (rateNum > aByte) {
                    isReport = false;
                } else {
                    isReport = true;
                }
            }
            // Both the sampling and the request's own report flag must allow the report.
            if (isReport && request.isReport()) {
                int failCode = 0;
                if (result.code != 0 && result.code != -4) {
                    failCode = result.code;
                }
                ReportManager.ReportData reportData = new ReportManager.ReportData();
                SdkInfo.getAppKey();
                SdkInfo.loadConfig();
                SdkInfo.checkConfig();
                reportData.sdkVersion = SdkInfo.getVersion();
                SdkInfo.getUin();
                reportData.networkType = NetworkUtils.getNetworkType();
                // The network name is included only on Wi-Fi.
                if (reportData.networkType == ConnectivityManager.TYPE_WIFI) {
                    reportData.networkName = NetworkUtils.getNetworkName();
                } else {
                    NetworkUtils.getNetworkName();
                }
                NetworkUtils.refreshNetworkState();
                reportData.domain = request.getDomain();
                // Concatenating with "" turns a null address into the text "null" instead of
                // failing.
                reportData.accessIp = "" + record.accessIp;
                reportData.available = NetworkUtils.isNetworkAvailable() ? 1 : 0;
                reportData.retCode = result.code;
                reportData.errorMsg = "";
                if (null != result.exception) {
                    reportData.exceptionName = result.exception.getClass().getSimpleName();
                }
                reportData.reserved = 0;
                reportData.connectTime = record.connectTime;
                reportData.pendingTime = record.pendingTime;
                reportData.readTime = record.readTime;
                if (null != request.getBody()) {
                    reportData.bodySize = request.getBody().length;
                }
                reportData.extra = request.getReportExtra();
                reportData.url = record.url;
                // This is the value after the finally step of the attempt loop.
                reportData.retryCount = this.retryCount;
                // isJump is 1 when the attempt's list index was not below count.
                reportData.isJump = !isCancelable ? 1 : 0;
                ReportManager.init();
                ReportManager.report(reportData);
                AccessLogger.debug("HttpAccessClientImplByHC", "finish report");
            }
        }
    }
}
