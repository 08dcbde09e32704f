/*
 * Requests the user's trade-history list for a given type; PersonalBusinessCallback posts the
 * result to handler.
 */
package com.huawei.support.huaweiconnect.credit.request;

import android.content.Context;
import android.os.Handler;

import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;
import com.huawei.support.huaweiconnect.common.http.HttpRequests;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取个人空间个人事务页面信息
 */
public class PersonalBusinessController {
	/**
	 * Values 0 and 1 match OperateRecordController's codes, so a handler receiving both needs
	 * another way to tell them apart.
	 */
	public static final int GET_PERSONALBUSINESS_SUCCESS = 0;
	public static final int GET_PERSONALBUSINESS_FAIL = 1;
	final LogUtil logUtils = LogUtil.getIns(PersonalBusinessController.class);
	private Context context;
	Handler handler;

	public PersonalBusinessController(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void getPersonalBusinessList(int type) {

		String url = GroupSpaceConfig.getContext().getServerUrl()
				+ GroupSpaceConfig.getContext().getValueByKey("URL_GETUSERTRADEHISTORY").toString();

		Map<String, Object> params = new HashMap<String, Object>();
		// type is sent as given; its value is not checked here.
		params.put("type", type);

		HttpRequests.post(url, params, new PersonalBusinessCallback(this));
	}
}
