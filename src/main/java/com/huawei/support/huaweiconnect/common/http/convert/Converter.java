package com.huawei.support.huaweiconnect.common.http.convert;

import com.huawei.support.huaweiconnect.common.http.client.ApiException;

/**
 * 转换媒介
 * 
 *
 * @param <S>  原对象
 * @param <T>  目标对象
 */
public interface Converter<S, T> {
	
	/**
	 * Converts one source value into the target type. Failures surface as ApiException with a
	 * numeric code.
	 */
	public T convert(S s) throws ApiException ;
	
}
