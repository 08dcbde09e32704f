/*
 * Handles the probe response used to learn a file's total size and MD5 value. The base class first
 * checks that the server returned exactly the range "0-0"; receiveBPDownloadResult then completes
 * the save path, reads the size and the MD5String header, and reports both to FileSizeGetListener.
 * A size of zero or less, including -1 when none can be read, is reported as a failure through the
 * same listener.
 */
package com.huawei.mjet.request.download.breakpoints.receiver;

import android.content.Context;

import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.LogTools;

import java.util.List;
import java.util.Map;

/**
 * @ClassName: FileSizeReceiver
 */

public class FileSizeReceiver extends AbsBPDownloadReceiver {
	private final String LOG_TAG = getClass().getSimpleName();
	protected FileSizeGetListener listener;
	protected LoadInfo loadInfo; 

	public FileSizeReceiver(Context context,LoadInfo loadInfo, IHttpErrorHandler errorHandler, FileSizeGetListener listener) {
		super(context, errorHandler);
		this.listener=listener;
		this.loadInfo=loadInfo;
	}

	/**
	 * 获取期望的响应内容范围
	 * @see com.huawei.mjet.request.download.breakpoints.receiver.AbsBPDownloadReceiver#getExpectContentRange()
	 */
	@Override
	protected String getExpectContentRange() {
		// The response must cover exactly byte 0, e.g. "bytes 0-0/146515", and the total after the
		// slash, 146515, becomes the file size.
		return "0-0";
	}
	
	/**
	 * Returns an empty string when the headers are null or the MD5String value is null.
	 */
	protected String getMD5Str(Map<String,List<String>> headerFields){
		String md5String;
		if(headerFields==null){
			LogTools.p(LOG_TAG,"[Method:getMD5Str]  headers is null..");
			return "";
		}else{
			md5String = getHeaderField("MD5String", headerFields);
			LogTools.p(LOG_TAG,"[Method:getMD5Str]  md5String:"+md5String);
			if(md5String==null){
				md5String="";
			}
		}
		return md5String;
	}

	/**
	 * error
	 * @see com.huawei.mjet.request.download.breakpoints.receiver.AbsBPDownloadReceiver#onRequestError(int, java.lang.String)
	 */
	@Override
	protected void onRequestError(int code, String msg){
		// Errors, including missing range support, go only to the listener, and they are dropped
		// when no listener is set.
		if(listener!=null){
			listener.failedGetFileSize(code, msg);
		}
	}

	/**
	 * 获取请求文件大小的返回，并返回文件大小
	 * @see com.huawei.mjet.request.download.breakpoints.receiver.AbsBPDownloadReceiver#receiveBPDownloadResult(com.huawei.mjet.request.method.MPHttpMethod, com.huawei.mjet.request.receiver.MPHttpResult)
	 */
	@Override
	protected MPHttpResult receiveBPDownloadResult(MPHttpMethod methodImpl, MPHttpResult mpHttpResult) {
		Map<String, List<String>> headerFields = methodImpl.getHeaderFields();
		dealFileSavePath(loadInfo, headerFields);//处理文件路径
		long fileSize = getFileSize(headerFields);// 获取文件大小
		String md5Str = getMD5Str(headerFields);// 获取MD5值
		// Only a positive size counts as success, and the MD5 string passed along may be empty.
		if(fileSize>0){//文件大小大于0，才返回
			if(listener!=null){
				listener.succeedGetFileSize(fileSize,md5Str);
			}else{
				LogTools.e(LOG_TAG,"[Method:receiveDownloadResult]  Please set FileSizeGetListener..");
			}	
		}else{//文件大小无效，则表示错误
			String errorMsg=MPErrorMsgEnum.getErrorMsg(getContext(), MPErrorMsgEnum.FAILED_GET_FILE_SIZE);
			LogTools.e(LOG_TAG,"[Method:receiveDownloadResult]  "+errorMsg+",fileSize:"+fileSize);
			onRequestError(MPErrorMsgEnum.FAILED_GET_FILE_SIZE.code, errorMsg);
		}
		return mpHttpResult;
	}
	
	public interface FileSizeGetListener{
		void succeedGetFileSize(long fileSize,String md5Str);
		void failedGetFileSize(int code,String errorMsg);
	}

}
