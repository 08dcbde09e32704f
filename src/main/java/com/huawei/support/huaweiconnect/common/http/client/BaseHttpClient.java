/*
 * Base for the HTTP clients: it collects named string parameters and a URL, which a subclass's
 * execute sends, returning the status code and the response stream.
 */
package com.huawei.support.huaweiconnect.common.http.client;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract HTTP class method
 */
public abstract class BaseHttpClient
{
    protected Map<String, String> params;

    protected String url;

    public BaseHttpClient()
    {
        this.params = new HashMap<String, String>();
    }

    /**
     * add HTTP parameter
     */
    public void addParam(String name, String value)
    {
        // A repeated name replaces the earlier value.
        this.params.put(name, value);
    }

    /**
     * execute HTTP
     * 
     * @throws ApiException
     */
    public abstract HttpResult<InputStream> execute() throws ApiException;

    /**
     * Set the URL
     */
    public void setUrl(String url)
    {
        this.url = url;
    }
}
