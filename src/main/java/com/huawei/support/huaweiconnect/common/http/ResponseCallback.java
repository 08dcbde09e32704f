package com.huawei.support.huaweiconnect.common.http;

/**
 * @Title: ResponseCallback.java
 * @Description: Callback for network request
 * 
 */
public interface ResponseCallback<Result>
{

    /**
     * success callback
     * 
     * @param result
     */
    void onSuccess(Result result);

    /**
     * failure callback
     * 
     * @param code
     * @param msg
     */
    void onFail(int code, String msg);
}
