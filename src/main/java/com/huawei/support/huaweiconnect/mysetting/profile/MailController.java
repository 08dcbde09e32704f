/*
 * Reads and updates the user's delivery details on the server. Each method builds its URL from the
 * configured server URL plus a path looked up by key, then posts through HttpRequests.
 * MailInfoCallback or MailSubmitCallback then reports the result to handler with one of the four
 * codes below.
 */
package com.huawei.support.huaweiconnect.mysetting.profile;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;
import com.huawei.support.huaweiconnect.common.http.HttpRequests;

import java.util.HashMap;
import java.util.Map;

public class MailController {

	/**
	 * These are the Message.what values sent to handler; both pairs reach the same handler, so
	 * they must stay distinct.
	 */
	public static final int GET_MAILINFO_SUCCESS = 0;
	public static final int GET_MAILINFO_FAIL = 1;
	public static final int SUBMIT_MAILINFO_SUCCESS = 2;
	public static final int SUBMIT_MAILINFO_FAIL = 3;

	private Context context;
	/**
	 * Package-visible so the callbacks can post to it.
	 */
	Handler handler;

	final LogUtil logUtils = LogUtil.getIns(MailController.class);
	public MailController(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;

	}
	
	public void getMailInfo() {
		String url = GroupSpaceConfig.getContext().getServerUrl() + GroupSpaceConfig.getContext().getValueByKey("URL_GETUSERDELIVERYINFO").toString();
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Obtained before the request and handed to the callback, which fills in what and obj and
		// sends it only on success.
		final Message message = this.handler.obtainMessage();
		final HashMap mailMap = new HashMap();
		HttpRequests.post(url, params, new MailInfoCallback(this, mailMap, message));
	}

	/**
	 * 提交
	 * 
	 */
	public void submitMailInfo(String realName, String phoneNum,String address,String postCode) {
		String url = GroupSpaceConfig.getContext().getServerUrl() + GroupSpaceConfig.getContext().getValueByKey("URL_UPDATEUSERDELIVERYINFO").toString();

		// The same four field names are read back by MailInfoCallback.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("realName", realName);
		params.put("phoneNum", phoneNum);
		params.put("address", address);
		params.put("postCode", postCode);

		HttpRequests.post(url, params, new MailSubmitCallback(this));

	}
}
