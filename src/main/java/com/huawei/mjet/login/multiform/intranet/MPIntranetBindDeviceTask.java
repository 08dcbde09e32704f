/*
 * Sends a request to bind the account to the device and turns the JSON reply into an
 * MPBindDeviceInfo. The constructor sets the request URL from ServiceUrl and turns on the default
 * progress indicator. parseRequestResult decides success from the reply's contact field.
 */
package com.huawei.mjet.login.multiform.intranet;

import android.content.Context;
import android.os.Handler;

import com.huawei.mjet.login.multiform.model.MPBindDeviceInfo;
import com.huawei.mjet.request.async.BaseAsyncTask;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.ServiceUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内网设备绑定异步任务类
 * 内容：发起账号密码绑定到设备的服务请求
 * 
 */
public class MPIntranetBindDeviceTask extends
		BaseAsyncTask<MPBindDeviceInfo> {

	/** 消息类型 */
	public static final int MSG_WHAT = 1;
	/** 是否是绑定换设备，直接绑定不发送就是FALSE */
	private boolean isBindExchange = false;

	public MPIntranetBindDeviceTask(Context context,
			IHttpErrorHandler iHttpErrorHandler, Handler handler,
			boolean isBindExchange) {
		// Passes null and 0 for the remaining base arguments; the URL is set right after from
		// getRequestUrl.
		super(context, null, iHttpErrorHandler, handler, 0);
		this.isBindExchange = isBindExchange;
		this.setRequestUrl(getRequestUrl());
		this.showDefaultProgress(12);
	}

	@Override
	public String getRequestUrl() {
		return ServiceUrl.getBindDivUrl(getContext());
	}

	@Override
	protected MPBindDeviceInfo parseRequestResult(MPHttpResult result,
			JSONObject jsonObject) {
		MPBindDeviceInfo bindDeviceInfo = new MPBindDeviceInfo();
		String contact = null;
		// A missing or non-string contact is logged and leaves contact null.
		try {
			contact = jsonObject.getString("contact");
		} catch (JSONException e) {
			LogTools.e(LOG_TAG, "", e);
		}

		// Without contact, the result is a failure with neither contact nor the exchange flag set.
		// Otherwise only the trimmed value successed counts, so " successed " binds and "failed"
		// does not, and both values are copied in.
		if (contact == null) {
			bindDeviceInfo.setBindSuccess(false);
		} else {
			if ("successed".equals(contact.trim())) {
				bindDeviceInfo.setBindSuccess(true);
			} else {
				bindDeviceInfo.setBindSuccess(false);
			}
			bindDeviceInfo.setContact(contact);
			bindDeviceInfo.setBindExchange(isBindExchange);
		}
		return bindDeviceInfo;
	}

}
