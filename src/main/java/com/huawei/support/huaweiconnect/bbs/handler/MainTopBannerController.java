/*
 * Fetches the home page banner list on a single background thread and passes a non-empty result to
 * the Handler as message 100, with the list stored as parcelables under bannerResult.
 * loadDefaultBannerImages makes no network call: it reads a cached JSON list from preferences
 * keyed by system language, with a per-language value from the HTTP context passed as the default.
 */
package com.huawei.support.huaweiconnect.bbs.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.bbs.entity.GroupBannerDto;
import com.huawei.support.huaweiconnect.common.http.HttpContext;
import com.huawei.support.huaweiconnect.common.preference.GsPreferences;
import com.huawei.support.huaweiconnect.common.utils.Commons;
import com.huawei.support.huaweiconnect.common.utils.LogUtils;
import com.huawei.support.huaweiconnect.common.utils.StringUtils;
import com.huawei.support.huaweiconnect.service.GsServiceClient;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainTopBannerController {
	public final static int BANNER_LOADING_SUCCESS = 100 ;
	public final static String BANNER_RETURN_VALUE_KEY = "bannerResult" ;
	/**
	 * Format pattern filled with the system language parameter to build the HTTP context key for
	 * the default banner JSON.
	 */
	public final static String BANNER_KEY = "banner_%s";
	
	/**
	 * One worker thread, so repeated calls to obtainBannerImages fetch one after another rather
	 * than in parallel.
	 */
	private final ExecutorService executorService = Executors
			.newSingleThreadExecutor();
	private final LogUtils logUtils = LogUtils.getIns(MainTopBannerController.class);
	private Handler handler;

	public MainTopBannerController(Context ctx, Handler handler) {
		this.handler = handler;
	}
	

	// 异步查询首页幻灯片广告，有结果时通知handler
	public void obtainBannerImages(final boolean localFlags) {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				List<GroupBannerDto> result = loadBannerImages();
				// A null or empty result sends nothing, so the Handler hears only of a load that
				// produced banners.
				if (result != null && result.size() > 0) {
					sendHandleMessage(result);
				}
			}
		});
	}
	
	protected void sendHandleMessage(List<GroupBannerDto> result) {
		if (result != null && result.size() > 0) {
			// Copied into an ArrayList because Bundle.putParcelableArrayList accepts only that
			// type.
			ArrayList<GroupBannerDto> resultList = new ArrayList<GroupBannerDto>(result);
			Message msg = handler.obtainMessage(BANNER_LOADING_SUCCESS);
			Bundle data = new Bundle();
			data.putBoolean("success", true);
			data.putParcelableArrayList(BANNER_RETURN_VALUE_KEY,resultList);
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}

	public List<GroupBannerDto> loadDefaultBannerImages(Context ctx) {
		GsPreferences pre = new GsPreferences(ctx);
		// The preference key joins bannerResult and the language parameter with an underscore, and
		// the context value is passed as the default.
		String data = pre.getString(BANNER_RETURN_VALUE_KEY + "_" + Commons.getSystemLanguageParam(ctx), getDefaltSetting(ctx));
		// A blank string gives null instead of an empty list.
		return StringUtils.isNoBlank(data) ? JsonUtils.listFormat(data,GroupBannerDto.class) : null;
	}

	protected String getDefaltSetting(Context ctx) {
			return "" + HttpContext.getContext().getValueByKey(String.format(BANNER_KEY, Commons.getSystemLanguageParam(ctx)));
	}

	protected List<GroupBannerDto> loadBannerImages() {
		List<GroupBannerDto> list = new ArrayList<GroupBannerDto>();
		String url = null;
		try {
			url = HttpContext.getContext().getServerUrl()+ HttpContext.getContext().getValueByKey("URL_BANNER");
			Map<String,Object> jsonParams = new HashMap<String,Object>();
			String content = GsServiceClient.getDataFromServer(url, jsonParams);
			// Blank content, or a reply lacking success or data, returns null, but a JSONException
			// while reading data falls through and returns the empty list created above.
			if(StringUtils.isBlank(content)){
				return null;
			}else{
				JSONObject jsonObj = JsonUtils.jsonObjectFormat(content);
				if (jsonObj != null && jsonObj.has("success")&& jsonObj.has("data")) {
					JSONArray array = jsonObj.getJSONArray("data");
					list = JsonUtils.listParser(array,GroupBannerDto.class);
				}else{
					return null;
				}
			}
		} catch (JSONException e) {
			logUtils.e(e.getMessage());
		}
		return list;
	}
	

}
