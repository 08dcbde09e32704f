package com.huawei.support.huaweiconnect.common.http.converter;

import com.huawei.support.huaweiconnect.common.http.async.HttpExecption;

/**
 * 响应结果转换
 * 
 * @param <S> source type
 * @param <T> target type
 */
public interface ResponseConverter<S,T> {
    
    /**
     * Failures are reported as HttpExecption, whose code HttpAsyncTask passes to onFail.
     */
    public T convert(S source)  throws HttpExecption;
    
}
