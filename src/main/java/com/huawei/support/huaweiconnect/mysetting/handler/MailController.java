/*
 * Loads and saves a user's prize delivery details (real name, phone number, address, post code)
 * through two HTTP POST requests and reports each outcome to the Handler given to the constructor,
 * using the four constants as the message what. getMailInfo delivers the details as a HashMap in
 * Message.obj; submitMailInfo sends only a success or failure code.
 */
package com.huawei.support.huaweiconnect.mysetting.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.common.http.HttpContext;
import com.huawei.support.huaweiconnect.common.http.HttpResponeCallback;
import com.huawei.support.huaweiconnect.common.http.HttpUtil;
import com.huawei.support.huaweiconnect.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户奖品收货信息管理类
 *
 */
public class MailController {

	private Context context;

	private Handler handler;
	
	public static  final int GET_MAILINFO_SUCCESS=0;
	
	public static  final int GET_MAILINFO_FAIL=1;
	
	public static  final int SUBMIT_MAILINFO_SUCCESS=2;
	
	public static  final int SUBMIT_MAILINFO_FAIL=3;

	private final LogUtils logUtils = LogUtils.getIns(MailController.class);

	public MailController(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 获取用户收货信息
	 */
	public void getMailInfo() {
		// The endpoint path is looked up by key in HttpContext and appended to the server URL; the
		// request body is an empty map.
		String url = HttpContext.getContext().getServerUrl() + HttpContext.getContext().getValueByKey("URL_GETUSERDELIVERYINFO").toString();
		Map<String, Object> jsonParams = new HashMap<String, Object>();
		// The message is obtained before the request and filled only on the success path; every
		// failure path sends a separate empty message instead.
		final Message message = handler.obtainMessage();
		final HashMap<String, String> mailMap=new HashMap<String, String>();
		HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				// Only the presence of the success key is checked, not its value; a null reply or
				// one without that key is reported as GET_MAILINFO_FAIL.
				if (result == null || !result.has("success")) {
					handler.sendEmptyMessage(GET_MAILINFO_FAIL);
					return;
				}
				try {
					// A missing data object or any missing field throws JSONException, which is
					// logged and reported as failure, so a partly filled map is never sent.
					JSONObject jsonObject = result.getJSONObject("data");
					mailMap.put("realName", jsonObject.getString("realName"));
					mailMap.put("phoneNum", jsonObject.getString("phoneNum"));
					mailMap.put("address", jsonObject.getString("address"));
					mailMap.put("postCode", jsonObject.getString("postCode"));
					message.what=GET_MAILINFO_SUCCESS;
					message.obj=mailMap;
					handler.sendMessage(message);
				} catch (JSONException e) {
					logUtils.e(e.getMessage());
					handler.sendEmptyMessage(GET_MAILINFO_FAIL);
				}
				
			}

			@Override
			public void onFail(int code, String msg) {
				handler.sendEmptyMessage(GET_MAILINFO_FAIL);
			}
		});
	}

	/**
	 * 提交用户奖品收货信息
	 */
	public void submitMailInfo(String realName, String phoneNum, String address,
			String postCode) {
		String url = HttpContext.getContext().getServerUrl() + HttpContext.getContext().getValueByKey("URL_UPDATEUSERDELIVERYINFO").toString();
		Map<String, Object> jsonParams = new HashMap<String, Object>();
		// The fields go out under the same four keys that getMailInfo reads back.
		jsonParams.put("realName", realName);
		jsonParams.put("phoneNum", phoneNum);
		jsonParams.put("address", address);
		jsonParams.put("postCode", postCode);
		HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>() {

			@Override
			public void onSuccess(JSONObject result) {
				// As in getMailInfo, the reply counts as a success whenever it has a success key,
				// whatever that key's value is.
				if (result == null || !result.has("success")) {
					handler.sendEmptyMessage(SUBMIT_MAILINFO_FAIL);
					return;
				}
				handler.sendEmptyMessage(SUBMIT_MAILINFO_SUCCESS);
			}

			@Override
			public void onFail(int code, String msg) {
				handler.sendEmptyMessage(SUBMIT_MAILINFO_FAIL);
			}
		});
	}
}
