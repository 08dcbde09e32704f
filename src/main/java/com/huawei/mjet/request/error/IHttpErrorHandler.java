/*
 * Callback that receives request errors in three forms: a status code with a message, a whole
 * MPHttpResult, or a parsed JSON body.
 */
package com.huawei.mjet.request.error;

import com.huawei.mjet.request.receiver.MPHttpResult;

import org.json.JSONObject;

public interface IHttpErrorHandler {

    void handleErrorCode(int code, String message);

    boolean handleErrorInfo(MPHttpResult httpResult);

    boolean handleErrorInfo(JSONObject jsonObject);
}
