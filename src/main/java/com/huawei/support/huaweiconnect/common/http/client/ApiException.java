/*
 * Checked exception that pairs a numeric code with a message. The message also goes to Exception,
 * so getMessage and getMsg return the same text.
 */
package com.huawei.support.huaweiconnect.common.http.client;

/**
 * Error of a request or of the conversion of its answer.
 */
public class ApiException extends Exception
{
    private static final long serialVersionUID = 1L;

    private int code;

    private String msg;

    public ApiException(int code, String msg)
    {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode()
    {
        return code;
    }

    public String getMsg()
    {
        return msg;
    }

    @Override
    public String toString()
    {
        return "ApiException[code=" + code + ", msg=" + msg + "]";
    }
}
