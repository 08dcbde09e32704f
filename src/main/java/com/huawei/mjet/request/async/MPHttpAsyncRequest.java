/*
 * Sends a request by mapping the type code to the matching MPHttpRequest static call, passing the
 * context, properties map and encrypt status given at construction. A null parameter object
 * becomes an empty map first, so the request helpers always receive a non-null parameter.
 */
package com.huawei.mjet.request.async;

import android.content.Context;

import com.huawei.mjet.request.MPHttpRequest;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.LogTools;

import java.util.HashMap;
import java.util.Map;

public class MPHttpAsyncRequest implements IHttpAsyncRequest {

	protected final String LOG_TAG = getClass().getSimpleName();

	private Context context;

	private Map<String, String> properties = null;

	private int httpRequestStatus = 0;
	
	/**
	 * The properties map is kept as given, not copied; MPAsyncTask passes its own copy.
	 */
	public MPHttpAsyncRequest(Context context, Map<String, String> properties, int httpRequestStatus) {
		this.context = context;
		this.properties = properties;
		this.httpRequestStatus = httpRequestStatus;
	}

	@Override
	public MPHttpResult executeRequest(String url, IHttpErrorHandler errorHandler, int requestType, Object parameterObject) {
		// The type name is looked up before the switch, so a code outside 0 to 3 throws
		// ArrayIndexOutOfBoundsException here instead of reaching the default branch.
		LogTools.p(LOG_TAG, "[Method: executeRequest]request type: " + REQUEST_TYPE[requestType] + "  url: " + url);

		MPHttpResult httpResult = null;
		
		switch (requestType) {
		case REQUEST_GET:
			if (parameterObject == null) {
				// For example, a GET started with no execute() argument is sent with an empty
				// HashMap.
				parameterObject = new HashMap<String, String>();
			}
			
			httpResult = MPHttpRequest.requestGet(context, url, parameterObject, errorHandler, properties, this.httpRequestStatus);
			break;
		case REQUEST_POST:
			if (parameterObject == null) {
				parameterObject = new HashMap<String, String>();
			}
			httpResult = MPHttpRequest.requestPost(context, url, parameterObject, errorHandler, properties, this.httpRequestStatus);
			break;
		case REQUEST_DELETE:
			if (parameterObject == null) {
				parameterObject = new HashMap<String, String>();
			}
			httpResult = MPHttpRequest.requestDelete(context, url, parameterObject, errorHandler, properties, this.httpRequestStatus);
			
			break;
		case REQUEST_PUT:
			if (parameterObject == null) {
				parameterObject = new HashMap<String, String>();
			}
			httpResult = MPHttpRequest.requestPut(context, url, parameterObject, errorHandler, properties, this.httpRequestStatus);
			break;
		default:
			throw new RuntimeException("Your requestType is invalid!");

		}
		
		return httpResult;
	}
}
