package com.huawei.support.huaweiconnect.common.http.client;

import java.util.Map;

/**
 * @Title: RequestConfig.java
 * @Description: Http request configuration
 * 
 */
public class RequestConfig
{

    /**
     * Request method type
     */
    private RequestType requestType = RequestType.POST;

    /**
     * Request params
     */
    private Map<String, Object> jsonParams;

    /**
     * Request URL
     */
    private String requestUrl;

    /**
     * @return the jsonParams
     */
    public Map<String, Object> getJsonParams()
    {
        // Returns the stored map itself. The setter keeps the caller's reference, so changes made
        // to that map before the task serializes it are sent.
        return jsonParams;
    }

    /**
     * POST unless set otherwise.
     */
    public RequestType getRequestType()
    {
        return requestType;
    }

    public String getRequestUrl()
    {
        return requestUrl;
    }

    /**
     * @param jsonParams
     *            the jsonParams to set
     */
    public void setJsonParams(Map<String, Object> jsonParams)
    {
        this.jsonParams = jsonParams;
    }

    /**
     * @param requestType
     *            the requestType to set
     */
    public void setRequestType(RequestType requestType)
    {
        this.requestType = requestType;
    }

    /**
     * @param requestUrl
     *            the requestUrl to set
     */
    public void setRequestUrl(String requestUrl)
    {
        this.requestUrl = requestUrl;
    }

    public enum RequestType
    {
        /**
         * AsyncHttpTask uses the POST client for POST and the GET client for anything else.
         */
        GET, POST;
    }
}
