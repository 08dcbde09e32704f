/*
 * Entry points for network calls. post and get wrap the URL and the parameter map in a
 * RequestConfig and start an AsyncHttpTask with a JSON converter. They return at once, and the
 * result arrives later through the callback. upload builds an UploadTask whose progress, success,
 * failure and cancel messages reach the dialog and the callback through an UploadResponseHandler.
 */
package com.huawei.support.huaweiconnect.common.http;

import android.app.Activity;

import com.huawei.mjet.widget.dialog.IProgressDialog;
import com.huawei.support.huaweiconnect.common.http.client.AsyncHttpTask;
import com.huawei.support.huaweiconnect.common.http.client.RequestConfig;
import com.huawei.support.huaweiconnect.common.http.convert.JsonResultConverter;
import com.huawei.support.huaweiconnect.common.http.upload.UploadLogger;
import com.huawei.support.huaweiconnect.common.http.upload.UploadParam;
import com.huawei.support.huaweiconnect.common.http.upload.UploadParams;
import com.huawei.support.huaweiconnect.common.http.upload.UploadResult;
import com.huawei.support.huaweiconnect.common.http.upload.UploadTask;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HttpRequests
{

    public static void post(String url, Map<String, Object> paramsMap,
            ResponseCallback<JSONObject> callback)
    {
        RequestConfig requestConfig = new RequestConfig();
        requestConfig.setRequestType(RequestConfig.RequestType.POST);
        // The map is not sent as it is: AsyncHttpTask turns it into one JSON string under the
        // jsonParams parameter. A null map sends no jsonParams.
        requestConfig.setJsonParams(paramsMap);
        requestConfig.setRequestUrl(url);

        new AsyncHttpTask<JSONObject>(new JsonResultConverter(), callback)
                .execute(requestConfig);
    }

    public static void get(String url, Map<String, Object> paramsMap,
                           ResponseCallback<JSONObject> callback)
    {
        RequestConfig requestConfig = new RequestConfig();
        // Differs from post only in the client chosen; the parameters go out the same way.
        requestConfig.setRequestType(RequestConfig.RequestType.GET);
        requestConfig.setJsonParams(paramsMap);
        requestConfig.setRequestUrl(url);

        new AsyncHttpTask<JSONObject>(new JsonResultConverter(), callback)
                .execute(requestConfig);
    }

    public static UploadTask upload(Activity activity,
            List<UploadParam> nameValuePair,
            ResponseCallback<UploadResult> callback, IProgressDialog dialog)
    {
        UploadResponseHandler handler = new UploadResponseHandler(dialog,
                callback);
        // The task is returned so the caller keeps a handle on it.
        UploadTask task = new UploadTask(activity, handler);
        UploadParam[] params = UploadParams.uploadParamAsArray(nameValuePair);

        try
        {
            UploadLogger.getLogInstance().addLog(
                    "[onPostExecute]info>>requset>>"
                            + Arrays.toString(params));
            task.execute(params);
        }
        catch (IllegalStateException e)
        {
            // An IllegalStateException from execute is only logged. It is not rethrown, and the
            // task is still returned.
            UploadLogger.getLogInstance().addLog(
                    "[onPostExecute]info>>requset>>IllegalStateException"
                            + Arrays.toString(params));
        }
        return task;
    }

}
