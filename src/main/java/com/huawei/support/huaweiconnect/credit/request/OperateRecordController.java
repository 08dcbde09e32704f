/*
 * Requests one page of a product's trade history. The reply goes through OperateRecordCallback,
 * which posts GET_OPERATERECORD_SUCCESS with the parsed list, or GET_OPERATERECORD_FAIL, to
 * handler.
 */
package com.huawei.support.huaweiconnect.credit.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;
import com.huawei.support.huaweiconnect.common.http.HttpRequests;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取操作记录
 */
public class OperateRecordController {
	public static final int GET_OPERATERECORD_SUCCESS = 0;
	public static final int GET_OPERATERECORD_FAIL = 1;
	/**
	 * Read by the callback, so parse errors are logged under this class.
	 */
	final LogUtil logUtils = LogUtil.getIns(OperateRecordController.class);
	
	Context context;
	Handler handler;

	public OperateRecordController(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void getOperateRecord(String productId, int start, int size) {

		String url = GroupSpaceConfig.getContext().getServerUrl()
				+ GroupSpaceConfig.getContext().getValueByKey("URL_GETMALLPRODUCTTRADEHISTORY").toString();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("productId", productId);
		// start and size are sent unchanged; no range check is made here.
		params.put("start", start);
		params.put("size", size);

		final Message message = handler.obtainMessage();
		HttpRequests.post(url, params, new OperateRecordCallback(this, message));
	}
}
