/*
 * Base for request tasks: on the UI thread onPreExecute builds and shows a progress dialog for the
 * spinner or horizontal style, the background step from subclasses sends the request, and
 * onPostExecute parses the MPHttpResult through parseRequestResult, posts the parsed value to the
 * Handler and dismisses the dialog. Sending goes through a lazily created IHttpAsyncRequest and
 * dialogs through a lazily created IRequestProgressDilaog, both replaceable by setters. Style,
 * properties and encrypt status must be set before execute, since the dialog and the request
 * object are built from them on first use.
 */
package com.huawei.mjet.request.async;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.widget.dialog.IProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Progress values are Integer and the background result is always an MPHttpResult; the Result type
 * parameter is only the parsed value returned by parseRequestResult.
 */
public abstract class MPAsyncTask<Params, Result> extends AsyncTask<Params, Integer, MPHttpResult> {

	/**
	 * 【参数说明】线程发送到handler的what值
	 * 
	 */
	private int messageWhat = 0;

	protected final String LOG_TAG = getClass().getSimpleName();

	/**
	 * 【参数说明】进度条对话框
	 */
	private IProgressDialog progressDialog;

	/**
	 * 【参数说明】请求规则访问接口
	 */
	private IHttpAsyncRequest requestInterface;

	/**
	 * 【参数说明】请求进度显示结果显示接口
	 */
	private IRequestProgressDilaog requestProgressDilaog = null;

	/**
	 * <p>
	 * 【参数说明】此次http请求的返回结果
	 */
	private MPHttpResult httpResult;

	/**
	 * 【参数说明】请求错误处理器，主要负责在访问错误的情况下的处理
	 * 
	 */
	private IHttpErrorHandler httpErrorHandler;

	/**
	 * 【参数说明】发送消息的控制句柄
	 * 
	 */
	private Handler handler;

	/**
	 * 【参数说明】http请求的类型 缺省为get方式请求
	 * 
	 */
	private int requestType = IHttpAsyncRequest.REQUEST_GET;

	/**
	 * 【参数说明】上下文请求类<br>
	 * 主要用来初始化dialog，以方便在请求完成之后，能够实现dialog的正常关闭
	 */
	private Context context;

	/**
	 * 【参数说明】请求进度显示的样式
	 */
	private int progressStyle = IRequestProgressDilaog.PROGRESSDIALOG_STYLE_NONE;

	/**
	 * 【参数说明】将网络返回的JsonObject转换为实际的请求结果对象
	 * 
	 */
	private Result result;

	/**
	 * 【参数说明】网络请求的url
	 * 
	 */
	private String requestUrl;

	// 请求属性
	private HashMap<String, String> properties = null;
	
	//加密标识
	private int httpRequestEncryptStatus = 0;

	/* 构造函数
	 @param context 代表的是上下文环境
	 @param url 代表的是请求地址
	 @param handler 代表的是发送消息的控制句柄 */
	public MPAsyncTask(Context context, String url, IHttpErrorHandler errorHandler, Handler handler, int requestType) {
		this.context = context;
		this.requestUrl = url;
		this.httpErrorHandler = errorHandler;
		this.handler = handler;
		this.requestType = requestType;
	}

	/**
	 * 【功能说明】结果解析抽象方法，由子类去实现 <br>
	 * 【参数说明】httpResult 结果 <br>
	 * 【返回值】 解析后的请求结果
	 */
	protected abstract Result parseRequestResult(MPHttpResult httpResult, JSONObject jsonObject);

	/**
	 * 获取上下文信息
	 * 
	 * @return Context
	 */
	protected Context getContext() {
		return context;
	}

	/**
	 * 获取handle
	 * 
	 * @return Handler
	 */
	protected Handler getHandler() {
		return handler;
	}

	public IHttpErrorHandler getHttpErrorHandler() {
		return httpErrorHandler;
	}
	
	public int getHttpRequestEncryptStatus(){
		return this.httpRequestEncryptStatus;
	}
	 
	public MPHttpResult getHttpResult() {
		return httpResult;
	}

	/**
	 * 返回线程请求向handler发送消息的what值
	 *
	 * @return 返回线程请求向handler发送消息的what值
	 */
	protected int getMessageWhat() {
		return this.messageWhat;
	}

	/**
	 * 返回当前进度条的对象
	 * @return IProgressDialog 当前进度条的对象
	 */
	protected IProgressDialog getProgressDialog() {
		return progressDialog;
	}

	/**
	 * 返回当前的进度条格式
	 *
	 * @return 返回当前的进度条格式
	 */
	protected int getProgressStyle() {
		return progressStyle;
	}

	public HashMap<String, String> getProperties() {
		return properties;
	}

	/**
	 * 返回请求规则的对象
	 * @return IHttpAsyncRequest 请求规则的对象
	 */
	protected IHttpAsyncRequest getRequestInterface() {
		// Built once from the current properties and encrypt status; later calls to setProperties
		// or setHttpRequestEncryptStatus do not reach an interface already created.
		if (requestInterface == null) {
			requestInterface = new MPHttpAsyncRequest(getContext(), properties, httpRequestEncryptStatus);
		}
		return requestInterface;
	}

	/**
	 * 返回当前的请求进度对象
	 * @return IRequestProgressDilaog 当前的请求进度对象
	 */
	protected IRequestProgressDilaog getRequestProgressDilaog() {
		// Created on first use with the task's context; MPRequestProgressDialog casts that context
		// to IDialogContext.
		if (requestProgressDilaog == null) {
			requestProgressDilaog = new MPRequestProgressDialog(getContext());
		}
		return requestProgressDilaog;
	}

	public Result getRequestResult() {
		return result;
	}

	/**
	 * 返回当前请求的访问类型
	 * @return int 当前请求的访问类型
	 */
	public int getRequestType() {
		return requestType;
	}

	/**
	 * 返回当前请求的地址
	 * @return String 当前请求的地址
	 */
	public String getRequestUrl() {
		return requestUrl;
	}

	/**
	 * 判断是否需要显示进度条
	 *
	 * @return 如果显示进度条，则返回true，否则返回false
	 */
	protected boolean isShowProgressDialog() {
		// True only with a context, a dialog already built by onPreExecute and a spinner or
		// horizontal style, so it is false before onPreExecute runs.
		if ((getContext() != null) && (getProgressDialog() != null) && ((progressStyle == IRequestProgressDilaog.PROGRESSDIALOG_STYLE_SPINNER) 
				|| (progressStyle == IRequestProgressDilaog.PROGRESSDIALOG_STYLE_HORIZONAL))) {
			return true;
		} else {
			return false;
		}
	}

	/* onPostExecute传递回来的参数实际上就是从doInBackground中处理之后返回回来的参数
	 @param httpResult 表示的是请求结果 */
	protected void onPostExecute(MPHttpResult httpResult) {
		LogTools.p(LOG_TAG, "[Method:onPostExecute]-->requestOver");
		// Parsing and the handler message are skipped for a cancelled task or a null result,
		// leaving the stored result unchanged.
		if (!isCancelled() && httpResult != null) {
			this.httpResult = httpResult;
			// The parsed value must be stored before sendMessage, which reads this.result rather
			// than its argument.
			this.result = parseRequestResult(httpResult, httpResult.getJSONResult());
			sendMessage(httpResult);
		}
		// The dialog is dismissed even when parsing was skipped, but only while the Activity
		// context is not finishing.
		if (isShowProgressDialog() && context instanceof Activity && !((Activity) context).isFinishing()) {
			getProgressDialog().dismiss();
		}
		super.onPostExecute(httpResult);
	}

	/* onPreExecute 内部的主要执行语句为显示dialog */
	@Override
	protected void onPreExecute() {
		// Either visible style builds a dialog; PROGRESSDIALOG_STYLE_NONE or any other value
		// leaves progressDialog null and shows nothing.
		if (progressStyle == IRequestProgressDilaog.PROGRESSDIALOG_STYLE_SPINNER
				|| progressStyle == IRequestProgressDilaog.PROGRESSDIALOG_STYLE_HORIZONAL) {
			LogTools.p(LOG_TAG, "[Method:onPreExecute]-->showProgressDialog");
			progressDialog = getRequestProgressDilaog().initProgressDialog(progressStyle);
			// Cancelling the dialog cancels this task through AsyncTaskCancelListener.
			progressDialog.setOnCancelListener(new AsyncTaskCancelListener(this));
		}
		if (isShowProgressDialog() && context instanceof Activity && !((Activity) context).isFinishing()) {
			progressDialog.show();
		}
		super.onPreExecute();
	}

	/* 设置当前显示的进度条
	 @param values 表示进度值 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		// progressDialog is only assigned in onPreExecute, right after getRequestProgressDilaog
		// has created or returned requestProgressDilaog; only values[0] is forwarded, e.g. 30 or
		// 60 from BaseAsyncTask.
		if (progressDialog != null) {
			if (progressStyle == IRequestProgressDilaog.PROGRESSDIALOG_STYLE_HORIZONAL) {
				requestProgressDilaog.publishProgress(progressDialog, progressStyle, values[0]);
			}
		}
		super.onProgressUpdate(values);
	}

	/**
	 * <p>
	 * 【功能说明】将请求结果发送至handler
	 */
	protected void sendMessage(MPHttpResult httpResult) {
		// With no handler the parsed result is only kept in the task; the httpResult argument
		// itself is not put in the message.
		if (handler != null) {
			Message message = new Message();
			message.what = messageWhat;
			message.obj = this.result;
			handler.sendMessage(message);
		}
	}

	/**
	 * 设置handle
	 *
	 * @param handle
	 */
	public void setHandler(Handler handle) {
		this.handler = handle;
	}

	public void setHttpErrorHandler(IHttpErrorHandler httpErrorHandler) {
		this.httpErrorHandler = httpErrorHandler;
	}
	
	public void setHttpRequestEncryptStatus(int httpRequestEncryptStatus){
		this.httpRequestEncryptStatus = httpRequestEncryptStatus;
	}

	/**
	 * 设置消息值
	 *
	 * @param messageWhat消息值
	 */
	public void setMessageWhat(int messageWhat) {
		this.messageWhat = messageWhat;
	}

	/**
	 * 设置进度条格式
	 *
	 * @param progressStyle 进度条格式
	 */
	public void setProgressStyle(int progressStyle) {
		// Must be called before execute, because onPreExecute reads the style to decide whether to
		// build a dialog.
		this.progressStyle = progressStyle;	
	}

	public void setProperties(Map<String, String> properties) {
		// Copies the entries into a new HashMap, so later changes to the caller's map are not
		// seen; a null map throws NullPointerException from putAll.
		this.properties = new HashMap<String, String>();
		this.properties.putAll(properties);
	}

	/**
	 * Replaces the lazily built MPHttpAsyncRequest, so properties and encrypt status set on this
	 * task are not applied to it.
	 */
	public void setRequestInterface(IHttpAsyncRequest requestInterface) {
		this.requestInterface = requestInterface;
	}

	public void setRequestProgressDilaog(IRequestProgressDilaog requestProgressDilaog) {
		this.requestProgressDilaog = requestProgressDilaog;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	/**
	 * 显示进度条
	 * @param progressNoneId 进度条格式
	 */
	public void showDefaultProgress(int progressNoneId) {
		// Only records the style; no dialog appears until onPreExecute runs.
		setProgressStyle(progressNoneId);
	}

}
