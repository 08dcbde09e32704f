/*
 * An asynchronous upgrade check. Once the request completes, parseRequestResult reads the
 * MS_LATEST_VERSION response header and reports the outcome to the caller's handler. A header
 * value of "0" builds a string map of upgrade fields from the JSON body and sends it as message
 * 1048578. A value of "1" sends 1048577, and any other value or a missing header only logs. The
 * map's keys match those MPUpgradeBPDownload reads: valid, clientMD5, latestVersion and
 * isBackgroudDownload.
 */
package com.huawei.mjet.upgrade.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.mjet.request.async.BaseAsyncTask;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.LogTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务升级任务类
 *
 */
public class MPUpgradeTask extends BaseAsyncTask<Map<String, String>> {
	
	private final String TAG = getClass().getSimpleName();

	/**
	 * Static, so the latest code seen by any task stays visible process-wide until a later
	 * response overwrites it.
	 */
	public static String latestVersionCode = "";
	
	private	Handler resultHandler = null;
	
	/** 有新版本支持后台下载*/
	private boolean isBackgroudDownload = false;    

	/**
	 * Defaults to a foreground download.
	 */
	public MPUpgradeTask(Context context,String url,IHttpErrorHandler errorHandler,Handler handler,int httpType){
		this(context,url,errorHandler,handler,httpType,false);
	}
	
	/**是否是后台下载*/
	public MPUpgradeTask(Context context,String url,IHttpErrorHandler errorHandler,Handler handler,int httpType,boolean isBackgroudDownload){
		super(context, url, errorHandler, null, httpType);		
        this.resultHandler = handler;
        this.isBackgroudDownload = isBackgroudDownload;
	}
	
	@Override
	protected Map<String, String> parseRequestResult(MPHttpResult request,JSONObject jsonResult) {
		
		// Header keys may arrive in either case, so the exact name is tried first and then its
		// lower-case form.
		Map<String,List<String>> headers = request.getHeaders();        //返回Map信息      
		List<String> list = null;
		if(headers != null) {
			list = headers.get("MS_LATEST_VERSION");
			if(list == null) {    //再尝试小写的key
				list = headers.get("MS_LATEST_VERSION".toLowerCase());
			}
		}
		
		HashMap<String,String> flagMap = new HashMap<String,String>();
        // The returned map is always empty; results reach the caller only through resultHandler
        // messages.
        if (list == null || list.size()<1) {
        	LogTools.e(TAG, "[Method:parseRequestResult]  headers is null,then return message of no upgrade..");
			return flagMap;
		} 
		// Only the first header value is read.
		String serverCode = list.get(0);	
		try {
			if(serverCode.equals("0")) { //0： 有新版本
				notifyUpgrade(jsonResult);
			}else if(serverCode.equals("1")){ //1： 当前版本已是最新版本
				LogTools.p(TAG, "[Method:parseRequestResult]  The current is latest...");
				nofifyNoUpgrade();
			}else{
				LogTools.e(TAG, "[Method:parseRequestResult]  Server return the flag is error...flag:"+serverCode);
			}
			
		} catch (JSONException e) {
            // A JSON error while reading the body is logged, and no upgrade message is sent, since
            // the send comes last.
            LogTools.e(TAG,e.getMessage(),e);
		}		
		return flagMap;
	}
	
	/**通知当前已是最新版本*/
	private void nofifyNoUpgrade(){
		if(resultHandler!=null){
			resultHandler.sendEmptyMessage(1048577);
		}
	}
	
	private void notifyUpgrade(JSONObject jsonResult) throws JSONException{
		if(jsonResult != null) {
			HashMap<String, String> flagMap = new HashMap<String, String>();
			// valid defaults to "0", which the downloader treats as no MD5 check.
			if(jsonResult.has("valid")) {
				flagMap.put("valid", jsonResult.getString("valid"));//valid=0时，不用校验安装包		        
			}else {//不校验
				flagMap.put("valid", "0");
			}
			if(jsonResult.has("clientMD5")) {
				flagMap.put("clientMD5", jsonResult.getString("clientMD5"));
			}
			if(jsonResult.has("Versoin")) {
				flagMap.put("Versoin", jsonResult.getString("Versoin"));
			}
			if(jsonResult.has("latestVersion")) {
				flagMap.put("latestVersion", jsonResult.getString("latestVersion"));
			}
			if(jsonResult.has("latestVersionCode")) {
				flagMap.put("latestVersionCode", jsonResult.getString("latestVersionCode"));
			    latestVersionCode = jsonResult.getString("latestVersionCode");
			}
			// updateInfo is always present and is empty when the body has no LatestVerContent.
			String updateInfo = "";
			if(jsonResult.has("LatestVerContent")) {
			    updateInfo = jsonResult.getString("LatestVerContent");  //有新版本信息
			}			
			flagMap.put("updateInfo", updateInfo);
			// Stored as "true" or "false" so that isBackgroundDownload can parse it back.
			flagMap.put("isBackgroudDownload", String.valueOf(isBackgroudDownload));
			// Without a handler the parsed fields are dropped, apart from the static
			// latestVersionCode.
			if(resultHandler != null){				
				LogTools.p(TAG, "[Method:parseRequestResult]  Have new version to upgrade,updateInfo:" + updateInfo);
			    Message msg = new Message();
			    msg.what = 1048578;
			    msg.obj  = flagMap;
			    resultHandler.sendMessage(msg);
			}
		} else {
			// A null body with a new version only logs.
			LogTools.e(TAG, "[Method:parseRequestResult]  Have new version but jsonResult is null...");
		}
	}
	
}
