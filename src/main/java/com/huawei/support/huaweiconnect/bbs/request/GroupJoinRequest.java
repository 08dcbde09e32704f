/*
 * Posts join-group requests to the server's joingroup action and reports progress through the
 * caller's handler: 100 before the request, then 103 or 102 from the callback. The two overloads
 * differ only in where the group id comes from. The SystemMessage overload hands the entity to
 * JoinGroupCallback so it comes back in every result bundle. The id overload uses
 * JoinGroupByIdCallback, which also shows an error toast on transport failure.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;
import com.huawei.support.huaweiconnect.common.http.HttpRequests;
import com.huawei.support.huaweiconnect.message.entity.SystemMessage;

import java.util.HashMap;
import java.util.Map;

public class GroupJoinRequest {

	/**
	 * Package-visible so both join callbacks can log parse failures.
	 */
	LogUtil logUtil = LogUtil.getIns(GroupJoinRequest.class);

	private Handler handler;

	/**
	 * Read by JoinGroupByIdCallback to show its error toast.
	 */
	Context context;

	public GroupJoinRequest(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;
	}

	/**
	 * 加入群组
	 */
	public void obtainJoinGroupSpace(SystemMessage entity, String message) {
		// groupSpaceId对象ID，这里取通知类中群组id；applyReason申请加入群组的理由
		String url = GroupSpaceConfig.getContext().getServerUrl()
				+ "?actionFlag=joingroup";
		Map<String, Object> params = new HashMap<String, Object>();
		// Both overloads send type as the string "0".
		params.put("type", "0");
		params.put("groupSpaceId", entity.getGroupId());
		params.put("applyReason", message);

		// Sent with no bundle before the post is issued, so the handler sees it ahead of the 103
		// or 102 result.
		sendMessage(100, null);
		HttpRequests.post(url, params, new JoinGroupCallback(this, entity));

	}

	public void obtainJoinGroupSpace(String groupSpaceId, String message) {
		// groupSpaceId对象ID；applyReason申请加入群组的理由
		String url = GroupSpaceConfig.getContext().getServerUrl()
				+ "?actionFlag=joingroup";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "0");
		params.put("groupSpaceId", groupSpaceId);
		params.put("applyReason", message);

		// Same ordering as the SystemMessage overload: 100 first, then the request.
		sendMessage(100, null);
		HttpRequests.post(url, params, new JoinGroupByIdCallback(this));

	}

	/**
	 * Shared by both callbacks; a null bundle yields a message with only what set.
	 */
	protected void sendMessage(int what, Bundle data) {
		Message msg = handler.obtainMessage(what);
		if (data != null) {
			msg.setData(data);
		}
		handler.sendMessage(msg);
	}

}
