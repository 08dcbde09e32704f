/*
 * Sends a POST request for one byte range of a download: it stores the start and end offsets and
 * adds the same Range header once the parent has configured the connection.
 */
package com.huawei.mjet.request.download.breakpoints.method;

import android.content.Context;

import com.huawei.mjet.request.method.MPPostMethod;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * @ClassName: BPHttpPostMethod
 */
public class BPHttpPostMethod extends MPPostMethod {

	private long startPos;
	private long endPos;
	public BPHttpPostMethod(Context context, String url,long startPos,long endPos){
		this(context,url,null,startPos,endPos);
	}
	
	public BPHttpPostMethod(Context context, String url, Object body,
			long startPos, long endPos) {
		super(context, url, body);
		
		this.startPos=startPos;
		this.endPos=endPos;
	}
	
	@Override
	protected void setHttpURLConnectionParams(HttpURLConnection httpUrlConn) throws IOException{
		super.setHttpURLConnectionParams(httpUrlConn);
		if(httpUrlConn!=null){
			// Start 1024 and end 2047 give "bytes=1024-2047"; setRequestProperty replaces any
			// Range value the parent had set.
			httpUrlConn.setRequestProperty("Range","bytes=" + this.startPos + "-"+ this.endPos);
		}
	}

}
