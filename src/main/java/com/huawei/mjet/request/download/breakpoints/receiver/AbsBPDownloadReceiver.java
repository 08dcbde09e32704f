/*
 * Serves as the shared base for receivers of ranged download responses: it reads the response
 * headers to decide whether the server honoured the byte range, and only then hands the response
 * to a subclass. receiveDownloadResult checks Accept-Ranges and then compares the Content-Range
 * start and end with the range each subclass expects; a failure is reported through onRequestError
 * instead. The helpers work out the total file size from Content-Range or a size header, take the
 * server file name from Content-Disposition, and complete a save path that ends in a slash.
 */
package com.huawei.mjet.request.download.breakpoints.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.receiver.AbsDownloadReceiver;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.LogTools;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: AbsBPDownloadReceiver
 */

public abstract class AbsBPDownloadReceiver extends AbsDownloadReceiver{
	/**
	 * Prefix removed from the Content-Disposition value so that only the file name is left.
	 */
	protected final String FILE_NAME_FLAG="attachment;filename=";
	protected final String LOG_TAG=getClass().getSimpleName();
	
	public AbsBPDownloadReceiver(Context context,IHttpErrorHandler errorHandler){
		super(context,errorHandler);
	}
	
	/**
	 * Only a save path ending in "/" is treated as a folder and gets the server file name
	 * appended, e.g. "/sdcard/dl/" plus "a.zip" gives "/sdcard/dl/a.zip"; the LoadInfo is changed
	 * in place, and any other path is left as it is.
	 */
	protected void dealFileSavePath(LoadInfo loadInfo,Map<String,List<String>> headerFields ){
		if(loadInfo.getSavePath().endsWith("/")){
			String serverFileName=toLocalFileName(getFileName(headerFields));
			LogTools.i(LOG_TAG,"[Method:receiveDownloadResult]  serverFileName:"+serverFileName+",original savePath:"+loadInfo.getSavePath());
			loadInfo.setSavePath(loadInfo.getSavePath()+serverFileName);
			LogTools.i(LOG_TAG,"[Method:receiveDownloadResult]  filePath:"+loadInfo.getSavePath());
		}
		
	}
	
	/**
	 * Keeps only the last path element of the server name, so "x/y/a.zip" becomes "a.zip"; null,
	 * "." and ".." become an empty string, which leaves the save path as the bare folder.
	 */
	private static String toLocalFileName(String name){
		if(name==null){
			return "";
		}
		String fileName=new File(name).getName();
		if("..".equals(fileName)||".".equals(fileName)){
			return "";
		}
		return fileName;
	}
	
	/**
	 * 自定义Meap文件下载头域部分
	 */
	protected String getContentLength(Map<String, List<String>> headerFields){
		// The custom size header takes priority, and Content-Length is read only when that header
		// is missing or empty.
		String meapFileLength=getHeaderField("MEAP_File_Size", headerFields);
		if(TextUtils.isEmpty(meapFileLength)){
			meapFileLength=getHeaderField("Content-Length", headerFields);
		}
		LogTools.p(LOG_TAG,"[Method:getContentLength]  contentLength:"+meapFileLength);
		return meapFileLength;
	}
	
	/**
	 * 获取content-range值
	 */
	protected String getContentRange(Map<String, List<String>> headerFields ){
		String contentRange=getHeaderField("Content-Range", headerFields);
		LogTools.p(LOG_TAG,"[Method:getContentRange]  contentRange:"+contentRange);
		return contentRange;
	}
	
	/**
	 * 获取期望的响应内容范围的字符
	 */
	protected abstract String getExpectContentRange();
	
	protected String getFileName(Map<String, List<String>> headerFields){
		String serverFileName="";
		if(headerFields!=null){
			// For "attachment;filename=a.zip" the prefix is removed and "a.zip" remains; a value
			// without that exact prefix is returned whole.
			serverFileName=getHeaderField("Content-Disposition", headerFields).replace(FILE_NAME_FLAG, "");
			LogTools.p(LOG_TAG,"[Method:getFileName]  serverFileName:"+serverFileName);
			if(serverFileName==null){
				serverFileName="";
			}
		}
		return serverFileName;
	}
	
	/**
	 * The result stays -1 when the headers are null or no all-digit size can be found.
	 */
	protected long getFileSize(Map<String, List<String>> headerFields){
		long fileSize=-1;
		String contentRange;
		String contentLength="";
		if(headerFields==null){
			LogTools.p(LOG_TAG,"[Method:getFileSize]  headers is null..");
			return fileSize;
		}else{
			contentRange=getContentRange(headerFields); //"contentRange": "bytes 0-1023/146515" 
			// The total is taken from after the slash, e.g. "bytes 0-1023/146515" gives 146515;
			// without a slash the size header is used, and a total such as "*" is not all digits,
			// so the size stays -1.
			if(contentRange.indexOf("/")!=-1&&contentRange.split("/").length>1){
				contentLength=contentRange.split("/")[1];
			}
			if(TextUtils.isEmpty(contentLength)){
				contentLength=getContentLength(headerFields);
			}
			
			if(!TextUtils.isEmpty(contentLength)&&TextUtils.isDigitsOnly(contentLength)){
				fileSize=Long.valueOf(contentLength);
			}
		}
		return fileSize;
	}
	
	protected boolean isContentRangeCorrect(Map<String, List<String>> headerFields){
		boolean iscorrect=true;
		// Dropping the "bytes " unit turns "bytes 0-1023/146515" into "0-1023/146515"; the part
		// before the slash must equal the subclass's expected "start-end" string exactly.
		String contentRangeStr=getContentRange(headerFields).replace("bytes ", "");
		if(contentRangeStr.indexOf("/")!=-1){
			String[] temp =contentRangeStr.split("/");
			// A value such as "0-1023/" splits into a single element and is rejected, as is any
			// value that has no slash at all.
			if(temp.length>1){
				String startAndEndPos = temp[0]; //"startAndEndPos": "0-1023"
				LogTools.p(LOG_TAG,"[Method:isContentRangeCorrect] startAndEndPos:"+startAndEndPos+",expectContentRange:"+getExpectContentRange());
				if(!startAndEndPos.equals(getExpectContentRange())){
						iscorrect=false;
				}
			}else{
				iscorrect=false;
			}
		}else{
			iscorrect=false;
		}
		
		if(!iscorrect){
			LogTools.e(LOG_TAG,"[Method:isContentRangeCorrect] server return contentRange is occur error,contentRange:"+contentRangeStr);
		}
		
		return iscorrect;
		
	}

	protected boolean isSupportBreakDownload(Map<String, List<String>> headerfields){
		boolean isSupport=false;
		String accept_range=getHeaderField("Accept-Ranges", headerfields);	
		//"Accept-Ranges": "bytes"
		isSupport=accept_range.equalsIgnoreCase("bytes");
		
		if(!isSupport){
			LogTools.e(LOG_TAG,"[Method:isSupportBreakDownload] not support,accept_range:"+accept_range);
		}else{
			// Range support alone is not enough: the range the server returned must also match the
			// expected one.
			if(isSupport&&isContentRangeCorrect(headerfields)){
				return true;
			}else{
				return false;
			}
		}
		
		return isSupport;
	}
	
	/**
	 * 接收下载结果
	 * 此处为支持断点请求的数据，根据服务器返回数据的头域信息判断服务端是否支持断点下载
	 */
	@Override
	protected MPHttpResult receiveDownloadResult(MPHttpMethod methodImpl, MPHttpResult mpHttpResult) {
		if(methodImpl!=null){
			// The subclass receives the response only when both checks pass; otherwise the error
			// goes to onRequestError, and the result is returned unchanged either way.
			if(isSupportBreakDownload(methodImpl.getHeaderFields())){
				receiveBPDownloadResult(methodImpl,mpHttpResult);
			}else{//不支持断点下载，则停止下载
				String errorMsg=MPErrorMsgEnum.getErrorMsg(getContext(), MPErrorMsgEnum.NOT_SUPPORT_BREAKPOINT);
				LogTools.e(LOG_TAG,"[Method:receiveDownloadResult]  "+errorMsg);
				onRequestError(MPErrorMsgEnum.NOT_SUPPORT_BREAKPOINT.code,errorMsg);
			}
		}
		return mpHttpResult;
	}
	
	/**
	 * Subclasses consume here a response whose headers have already passed the range checks.
	 */
	protected abstract MPHttpResult receiveBPDownloadResult(MPHttpMethod methodImpl, MPHttpResult mpHttpResult);
	
}
