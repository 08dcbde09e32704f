/*
 * Defines the request-type codes and the one method that sends a request and returns its result.
 */
package com.huawei.mjet.request.async;

import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;

public interface IHttpAsyncRequest {

	// 请求类型
	public int REQUEST_POST = 0;

	public int REQUEST_GET = 1;

	public int REQUEST_DELETE = 2;

	public int REQUEST_PUT = 3;

	/**
	 * Indexed by the codes above, so REQUEST_GET (1) maps to "GET".
	 */
	public static final String[] REQUEST_TYPE = new String[] { "POST", "GET", "DELETE", "PUT" };

	MPHttpResult executeRequest(String url, IHttpErrorHandler httpErrorHandler, int requestType, Object parameterObject);

}
