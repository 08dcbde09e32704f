/*
 * Gives MPAsyncTask a background step that sends one request through the configured
 * IHttpAsyncRequest, passing the task's URL, error handler and request type plus the first
 * execute() argument; subclasses still supply parseRequestResult.
 */
package com.huawei.mjet.request.async;

import android.content.Context;
import android.os.Handler;

import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.LogTools;

/**
 * 提供网络请求的抽象解析类，主要封装了网络请求过程中所传递过来的参数<br>
 * <p>从{@link MPAsyncTask}中继承而来，从而可以实现异步访问的机制<br>
 * 主要作用是实现发送请求
 * 
 */

public abstract class BaseAsyncTask<Result> extends MPAsyncTask<Object, Result> {
	
	public static final String TAG = BaseAsyncTask.class.getSimpleName();
	
	/* <p>构造函数需要提供以下参数<br>
	 * @param context	对象所属的上下文对象，主要用来提供dialog参数<br>
	 * @param url  网络请求的url<br>
	 * @param handler 返回结果数据的处理器
	 * @param requestType 请求的类型<br>*/
	public BaseAsyncTask(Context context, String url, IHttpErrorHandler errorHandler, Handler handler, int requestType) {
		super(context, url, errorHandler, handler, requestType);
	}
	
	
	
	/* 进行异步访问的核心方法
	 * @param params 需要传递过来的参数 */
	@Override
	protected MPHttpResult doInBackground(Object... params) {
		MPHttpResult httpResult = null;
		LogTools.p(TAG, "[Method: doInBackground]  start request.");
		// A task cancelled before it starts returns null, which onPostExecute treats as no result.
		if (!isCancelled()) {
			// Horizontal dialogs get a coarse progress bar: 30 before the request and 60 after it.
			if (isShowProgressDialog() && (getProgressStyle() == IRequestProgressDilaog.PROGRESSDIALOG_STYLE_HORIZONAL)) {
				this.publishProgress(30);
			}
			Object param = null;
			// Only the first argument is used; no arguments or a null array sends a null
			// parameter.
			if (params != null && params.length > 0) {
				param = params[0];
			}
			httpResult = getRequestInterface().executeRequest(getRequestUrl(), getHttpErrorHandler(), getRequestType(), param);
			if (isShowProgressDialog() && (getProgressStyle() == IRequestProgressDilaog.PROGRESSDIALOG_STYLE_HORIZONAL)) {
				this.publishProgress(60);
			}
		}
		return httpResult;
	}

}
