/*
 * Asks the server to transmit a topic to another group and type with a GET to the URL_TRANSMIT
 * path. TransmitCallback fills the Message obtained here and posts GET_OPERATERECORD_SUCCESS or
 * GET_OPERATERECORD_FAIL to the handler.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;
import com.huawei.support.huaweiconnect.common.http.HttpRequests;

import java.util.HashMap;
import java.util.Map;

public class TopicTransmitter {

	/**
	 * Package-visible so TransmitCallback can post results; it must be non-null before
	 * transmitTopic runs.
	 */
	Handler handler;

	public static final int GET_OPERATERECORD_SUCCESS = 0;
	public static final int GET_OPERATERECORD_FAIL = 1;

	private Context context;

	public TopicTransmitter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void transmitTopic(int topicId, int groupId, int typeId) {
		// The looked-up path is appended to the server URL with no separator added.
		String url = GroupSpaceConfig.getContext().getServerUrl()
				+ GroupSpaceConfig.getContext().getValueByKey("URL_TRANSMIT").toString();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("topicId", topicId);
		params.put("groupId", groupId);
		params.put("typeId", typeId);
		// Obtained before the request starts and filled in later by the callback.
		Message message = handler.obtainMessage();
		HttpRequests.get(url, params, new TransmitCallback(this, message));
	}

}
