/*
 * Sends three forum requests: loading the rating coin types, submitting a post rating, and
 * reporting a post. Each URL is the configured server URL with a path, looked up by key, appended
 * directly. Each method obtains a Message from the caller's handler and passes it to a callback
 * (CoinTypesCallback, RateSubmitCallback or ReportCallback), which sets what and obj and sends it
 * back through that handler. The public constants are the what codes those callbacks use, and
 * rating and reporting share the same two codes.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;
import com.huawei.support.huaweiconnect.common.http.HttpRequests;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 活跃币控制器
 */
public class CoinTypeController {

	/**
	 * Package-visible so the callbacks can post results; it must be non-null before any request
	 * method runs, because each one calls obtainMessage on it.
	 */
	Handler handler;

	public static final int GET_COIN_TYPES_SUCCESS = 0;
	public static final int GET_COIN_TYPES_FAIL = 1;
	public static final int SUMBIT_GRADE_SUCCESS = 2;
	public static final int SUMBIT_GRADE_FAIL = 3;

	private Context context;

	public CoinTypeController(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;

	}

	/**
	 * <加载评分币种类型>
	 */
	public void getCoinTypes() {
		// The looked-up path is concatenated with no separator, so the configured value must carry
		// its own leading '/' or query part.
		String url = GroupSpaceConfig.getContext().getServerUrl()
				+ GroupSpaceConfig.getContext().getValueByKey(
						"URL_GETRATESCOPE").toString();
		// An empty map, so the GET carries no parameters beyond those in the URL.
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Each request obtains its own Message, so two requests in flight never fill the same
		// object.
		Message message = handler.obtainMessage();
		HttpRequests.get(url, params, new CoinTypesCallback(this, message));
	}

	/**
	 * <提交评分>
	 * 
	 * @param rate
	 *            ,评分
	 * @param postId
	 *            评分贴子id
	 * @param reason
	 *            评分理由
	 * @param topicId
	 *            评分主题id
	 */
	public void sumbit(String topicId, int postId, String reason,
			JSONArray rate) {
		String url = GroupSpaceConfig.getContext().getServerUrl()
				+ GroupSpaceConfig.getContext().getValueByKey("URL_RATEPOST").toString();
		// topicId goes in as a String, postId as a boxed Integer and rate as the JSONArray itself.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("topicId", topicId);
		params.put("postId", postId);
		params.put("reason", reason);
		params.put("rate", rate);
		Message message = handler.obtainMessage();
		HttpRequests.post(url, params, new RateSubmitCallback(this, message));
	}

	/**
	 * <举报贴子>
	 * 
	 * @param postId
	 *            贴子id
	 * @param reason
	 *            举报原因
	 * @param topicId
	 *            主题id
	 */
	public void sumbitReport(int topicId, int postId, String groupId,
			String reason) {
		// Same pattern as sumbit, with the URL_REPORTEPOST path and groupId added to the
		// parameters.
		String url = GroupSpaceConfig.getContext().getServerUrl()
				+ GroupSpaceConfig.getContext().getValueByKey("URL_REPORTEPOST").toString();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("topicId", topicId);
		params.put("postId", postId);
		params.put("groupId", groupId);
		params.put("reason", reason);
		// ReportCallback reuses SUMBIT_GRADE_SUCCESS and SUMBIT_GRADE_FAIL, so the handler can't
		// tell a report result from a rating result by what alone.
		Message message = handler.obtainMessage();
		HttpRequests.post(url, params, new ReportCallback(this, message));
	}

}
