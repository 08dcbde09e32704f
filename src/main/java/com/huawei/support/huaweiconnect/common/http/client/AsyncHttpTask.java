/*
 * Runs one HTTP request off the main thread and hands the outcome to a ResponseCallback.
 * doInBackground checks the input and the network, then picks a POST or GET client from the
 * RequestConfig. It adds lang, version and the JSON-encoded parameters, and converts the body with
 * the given Converter only on status 200. Each failure it handles becomes an HttpResult carrying
 * an error code rather than an exception. onPostExecute turns code 200 into onSuccess and any
 * other code into onFail.
 */
package com.huawei.support.huaweiconnect.common.http.client;

import android.os.AsyncTask;

import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.NetworkUtil;
import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.common.http.convert.Converter;
import com.huawei.support.huaweiconnect.main.AppLogHolder;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.io.InputStream;

/**
 * @Title: AsyncHttpTask.java
 * @Description: Request network data background execution entity class
 * 
 */
public class AsyncHttpTask<Result> extends
        AsyncTask<RequestConfig, Integer, HttpResult<Result>>
{

    /**
     * Turns the response stream into the callback's result type; it runs only on a 200 response.
     */
    private Converter<InputStream, Result> mConverter;

    private ResponseCallback<Result> mResponseHandler;

    private LogUtil logger = LogUtil.getIns(AsyncHttpTask.class);

    public AsyncHttpTask(Converter<InputStream, Result> converter,
            ResponseCallback<Result> responseHandler)
    {
        mResponseHandler = responseHandler;
        mConverter = converter;
    }

    @Override
    protected HttpResult<Result> doInBackground(RequestConfig... params)
    {
        HttpResult<Result> httpResult = new HttpResult<Result>();
        // Calling execute with no RequestConfig gives code 30612; when several are passed, only
        // params[0] is used.
        if (null == params || params.length < 1)
        {
            httpResult.setCode(30612);
            return httpResult;
        }
        // network available
        if (!NetworkUtil.isNetworkAvailable(GroupSpaceApplication.getCtx()))
        {
            httpResult.setCode(30500);
            httpResult.setMsg("");
            logger.d(httpResult.getMsg());
            return httpResult;
        }

        try
        {
            RequestConfig config = params[0];
            BaseHttpClient httpClient = null;
            // Anything but POST takes the GET client.
            if (config.getRequestType() == RequestConfig.RequestType.POST)
            {
                httpClient = new HttpPostClient();
            }
            else
            {
                httpClient = new HttpGetClient();
            }
            httpClient.setUrl(config.getRequestUrl());
            // Language
            httpClient.addParam("lang", CommonUtils.getSystemLanguageParam(GroupSpaceApplication.getCtx()));
            // The version number
            httpClient.addParam("version", GroupSpaceApplication
                    .getInstanse().getVersionName());
            // Json string parameters
            if (config.getJsonParams() != null)
            {
                // The whole map is serialised once by JsonUtils and sent as a single string
                // parameter, alongside lang and version.
                httpClient.addParam(
                        "jsonParams",
                        JsonUtils.toJSONObject(config.getJsonParams())
                                .toString());
            }

            HttpResult<InputStream> streamHttpResult = httpClient.execute();
            int statusCode = streamHttpResult.getCode();
            httpResult.setCode(statusCode);
            logger.d("[---httpAsync---]statusCode:" + statusCode);
            // Only exactly 200 counts as success. A redirect the client could not follow keeps its
            // 3xx code and is reported as a failure.
            if (statusCode == 200)
            {
                InputStream listStream = streamHttpResult.getData();
                httpResult.setData(mConverter.convert(listStream));
            }
            else
            {
                // log the failed request with status, url, version and lang
                AppLogHolder
                .MusicLogInstance()
                        .addLog(
                                "请求失败:status:" + statusCode + "url"
                                        + config.getRequestUrl()
                                        + " version:"
                                        + GroupSpaceApplication
                                                .getInstanse()
                                                .getVersionName()
                                        + " lang:"
                                        + CommonUtils
                                                .getSystemLanguageParam(GroupSpaceApplication
                                                        .getCtx()));
                // The message is cleared, so onFail receives the raw HTTP status with an empty
                // text.
                httpResult.setCode(statusCode);
                httpResult.setMsg("");
            }
        }
        catch (IllegalStateException e)
        {
            // An IllegalStateException from the client or the converter becomes code 30610.
            httpResult.setCode(30610);
            httpResult.setMsg("");
            logger.d("[---httpAsync---]statusCode:30610 e:" + e.toString());
        }

        // API ERROR
        catch (ApiException e)
        {
            // Keeps the client's own code and message, e.g. 30608 for a timeout or 30609 for other
            // I/O errors.
            httpResult.setCode(e.getCode());
            httpResult.setMsg(e.getMsg());
            logger.d("[---httpAsync---]statusCode:" + e.getCode() + " e:" + e.toString());
        }

        return httpResult;
    }

    @Override
    protected void onPostExecute(HttpResult<Result> httpResult)
    {
        if (isCancelled())
        {
            mResponseHandler.onFail(30613, "");
        }
        else if (null == httpResult)
        {
            mResponseHandler.onFail(
                    30612, "");
        }
        else
        {
            // Success hands over the converted data, which is null if the converter returned null.
            if (httpResult.getCode() == 200)
            {
                mResponseHandler.onSuccess(httpResult.getData());
            }
            else
            {
                mResponseHandler.onFail(httpResult.getCode(),
                        httpResult.getMsg());
            }
            super.onPostExecute(httpResult);
        }
    }
}
