/*
 * Sends a member invite for a group to the server's invitegroup action. The AddMembersCallback it
 * creates posts 103 or 102 to the handler and writes the parsed success flag into res.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;
import com.huawei.support.huaweiconnect.common.http.HttpRequests;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于管理群成员的工具类，当前仅支持添加成员
 * 
 */
public class GroupMemberManager {

	/*
	 * 是否成功
	 */
	boolean res = false;

	/**
	 * Package-visible so AddMembersCallback can log parse failures.
	 */
	LogUtil logUtil = LogUtil.getIns(GroupMemberManager.class);

	private Handler handler;

	public GroupMemberManager(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 添加群成员
	 * 
	 * @param groupSpaceId
	 *            群组id
	 * @param userIDs
	 *            成员id
	 * @return 成功或失败
	 */
	public boolean addMembers(String groupSpaceId, String userIDs) {
		String url = GroupSpaceConfig.getContext().getServerUrl()
				+ "?actionFlag=invitegroup";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("groupSpaceId", groupSpaceId);
		// All ids go as the single string the caller built; this method does not check its format.
		params.put("userIds", userIDs);

		// The outcome of this invite reaches the caller as a handler message, and the callback
		// also stores the flag in res.
		HttpRequests.post(url, params, new AddMembersCallback(this));

		return res;

	}

	/**
	 * Attaches data only when non-null, then posts on the handler given to the constructor.
	 */
	protected void sendMessage(int what, Bundle data) {
		Message msg = handler.obtainMessage(what);
		if (data != null) {
			msg.setData(data);
		}
		handler.sendMessage(msg);
	}

}
