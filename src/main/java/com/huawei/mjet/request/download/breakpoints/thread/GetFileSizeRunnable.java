/*
 * Asks the server for a file's total size before the download starts, by sending a request with
 * the header Range: bytes=0-0 through the HTTP client. A FileSizeReceiver passes the result to the
 * FileSizeGetListener. run checks connectivity first; without a network, the listener gets a
 * NO_NETWORK failure, or a warning is logged when no listener is set. The request method and the
 * receiver come from protected factory methods, so a subclass can replace either one.
 */
package com.huawei.mjet.request.download.breakpoints.thread;

import android.content.Context;

import com.huawei.mjet.request.client.DefaultHttpClient;
import com.huawei.mjet.request.client.MPHttpClient;
import com.huawei.mjet.request.download.breakpoints.receiver.FileSizeReceiver;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.receiver.AbsDownloadReceiver;
import com.huawei.mjet.request.download.thread.AbsDownloadRunnable;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.method.MPGetMethod;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.method.MPPostMethod;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.NetworkUtils;

public class GetFileSizeRunnable extends AbsDownloadRunnable{
	private Context mContext;
	private FileSizeReceiver.FileSizeGetListener listener;
	private IHttpErrorHandler httpErrorHandler;
	
	private LoadInfo loadInfo;
	private final String LOG_TAG = getClass().getSimpleName();
	public GetFileSizeRunnable(Context mContext, LoadInfo loadInfo, FileSizeReceiver.FileSizeGetListener listener, IHttpErrorHandler httpErrorHandler){
		this.mContext = mContext;
		this.listener = listener;
		this.loadInfo = loadInfo;
		this.httpErrorHandler = httpErrorHandler;
	}

	protected Context getContext(){
		return mContext;
	}
	protected IHttpErrorHandler getHttpErrorHandler(){
		return httpErrorHandler;
	}
	/**
	 * POST is chosen only when requestType is "POST", ignoring case; a null or any other value
	 * falls back to GET. Only the POST branch sends the URL through getRequestUrl.
	 */
	protected MPHttpMethod getHttpMethod(Context context,String url,Object params,String requestType){
		MPHttpMethod httpMethod = null;
		if(requestType!=null && requestType.equalsIgnoreCase("POST")){
			
			String requestUrl = getRequestUrl(url);
			LogTools.i(LOG_TAG, "[Method:requestFileSize]  post method,url:"+requestUrl);
			httpMethod = new MPPostMethod(context, requestUrl, params);
		}else{
			httpMethod = new MPGetMethod(context, url, params);
		}
		
		// 只请求第一个字节，用于获取文件总大小
		httpMethod.setProperty("Range", "bytes=0-0");
		return httpMethod; 
	}
	
	protected AbsDownloadReceiver getHttpReceiver(Context context,LoadInfo info,IHttpErrorHandler handler,FileSizeReceiver.FileSizeGetListener listener){
		return new FileSizeReceiver(context, info, handler, listener);
	}
	
	
	/**
	 * Cancellation is checked once, before the request is built; the wait for the response is not
	 * checked here.
	 */
	protected void requestFileSize(){
		if(isCanceled()){
			return;
		}
		MPHttpClient client = new DefaultHttpClient(mContext);
		MPHttpMethod httpMethod = getHttpMethod(mContext,loadInfo.getUrlstring(),loadInfo.getParams(), loadInfo.getRequestType());
		
		AbsDownloadReceiver receiver = getHttpReceiver(mContext, loadInfo, httpErrorHandler, listener);
		client.executeHttpMethod(httpMethod, receiver);
	}
	
	@Override
	public void run() {
		if (NetworkUtils.isConnectivityAvailable(mContext)) {
			requestFileSize();
		} else {
			if (listener != null) {
				// The failure carries the numeric code of NO_NETWORK together with its localized
				// message from the context.
				listener.failedGetFileSize(MPErrorMsgEnum.NO_NETWORK.code,
						MPErrorMsgEnum.getErrorMsg(mContext,
								MPErrorMsgEnum.NO_NETWORK));
			} else {
				LogTools.w(
						LOG_TAG,
						"[Method:run]  "
								+ MPErrorMsgEnum.getErrorMsg(mContext,
										MPErrorMsgEnum.NO_NETWORK));
			}
		}
	}

}
