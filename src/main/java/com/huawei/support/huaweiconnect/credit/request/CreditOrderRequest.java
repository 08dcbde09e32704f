/*
 * Submits credit-mall orders, either joining an offer or placing an auction bid. Each method joins
 * the server URL with a configured path and posts the contact fields from paramsMap plus the
 * product id. It then hands the reply to a callback that reports to handler with SUBMIT_SUCCESS or
 * SUBMIT_FAIL.
 */
package com.huawei.support.huaweiconnect.credit.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;
import com.huawei.support.huaweiconnect.common.http.HttpRequests;

import java.util.HashMap;
import java.util.Map;

/**
 * 竞拍&参加商城请求
 */
public class CreditOrderRequest {
	/**
	 * The what codes that both callbacks send to handler.
	 */
	public final static int SUBMIT_SUCCESS = 4;
	public final static int SUBMIT_FAIL = 5;
	/**
	 * Package-private so the callbacks can read the context for toasts and post to the handler.
	 */
	Context context;
	Handler handler;

	public CreditOrderRequest(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 参加商城
	 */
	public void submitInvolveMall(HashMap<String, String> paramsMap, String productId) {

		String url = GroupSpaceConfig.getContext().getServerUrl()
				+ GroupSpaceConfig.getContext().getValueByKey("URL_INVOLVEMALL").toString();

		Map<String, Object> params = new HashMap<String, Object>();
		// Only realName, phoneNum and address are read from paramsMap; other keys are not sent.
		params.put("realName", paramsMap.get("realName"));
		params.put("phoneNum", paramsMap.get("phoneNum"));
		params.put("address", paramsMap.get("address"));
		params.put("productId", productId);

		// The message is obtained now but sent only by the callback on failure; success posts a
		// separate empty message.
		final Message message = handler.obtainMessage();
		HttpRequests.post(url, params, new InvolveMallCallback(this, message));
	}

	/**
	 * 竞拍
	 */
	public void submitAuction(HashMap<String, String> paramsMap, String productId, String offer) {

		// Uses the same configured path as submitInvolveMall; this request differs by the offer
		// field and by AuctionCallback handling the reply.
		String url = GroupSpaceConfig.getContext().getServerUrl()
				+ GroupSpaceConfig.getContext().getValueByKey("URL_INVOLVEMALL").toString();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("realName", paramsMap.get("realName"));
		params.put("phoneNum", paramsMap.get("phoneNum"));
		params.put("address", paramsMap.get("address"));
		params.put("productId", productId);
		params.put("offer", offer);

		final Message message = handler.obtainMessage();
		HttpRequests.post(url, params, new AuctionCallback(this, message));
	}

}
