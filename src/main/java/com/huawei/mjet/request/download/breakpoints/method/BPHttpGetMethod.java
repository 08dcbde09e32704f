/*
 * Sends a GET request for one byte range of a download: the constructors keep the start and end
 * offsets, and the connection hook adds a Range header after the parent's own settings are
 * applied.
 */
package com.huawei.mjet.request.download.breakpoints.method;

import android.content.Context;

import com.huawei.mjet.request.method.MPGetMethod;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

/**
 * @ClassName: BPHttpGetMethod
 */

public class BPHttpGetMethod extends MPGetMethod {

	private long startPos;
	private long endPos;
	public BPHttpGetMethod(Context context, String url,long startPos,long endPos){
		this(context,url,null,startPos,endPos);
	}
	
	public BPHttpGetMethod(Context context, String url, Object body,long startPos,long endPos) {
		super(context, url, body);
		this.startPos=startPos;
		this.endPos=endPos;
	}
	
	@Override
	protected void setHttpURLConnectionParams(HttpURLConnection httpUrlConn) throws ProtocolException, IOException{
		super.setHttpURLConnectionParams(httpUrlConn);
		if(httpUrlConn!=null){
			// Both ends are inclusive, so start 0 and end 1023 give "bytes=0-1023", which asks for
			// the first 1024 bytes.
			httpUrlConn.setRequestProperty("Range","bytes=" + this.startPos + "-"+ this.endPos);
		}
	}

}
