/*
 * Manages a group space. It fetches group info asynchronously through HttpRequests and
 * GroupSpaceCallback, and it subscribes, unsubscribes or quits through SubscribeTask and
 * QuitGroupTask, which call this class's blocking GsServiceClient helpers on a single background
 * thread. Every result reaches the caller's handler through sendMessage, with 103 for a result and
 * 102 for a failure; subscribe requests also send 100 first. Because the executor has one thread,
 * subscribe and quit tasks run one at a time in the order they were submitted.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;
import com.huawei.support.huaweiconnect.common.http.HttpRequests;
import com.huawei.support.huaweiconnect.service.GsServiceClient;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组空间控制器
 * 
 */
public class GroupSpaceController {

	/**
	 * Shared by all instances; GroupSpaceCallback also logs through it by class name.
	 */
	static LogUtil logUtil = LogUtil.getIns(GroupSpaceController.class);

	/**
	 * 负责订阅、解订阅及退出群组动作的线程池
	 */
	private final ExecutorService executorService = Executors
			.newSingleThreadExecutor();

	private Handler handler;

	public GroupSpaceController(Handler handler) {
		this.handler = handler;
	}

	/**
	 * The argument is sent to the server as groupSpaceId.
	 */
	public void obtainGroupSpace(String specopeId) {
		String url = GroupSpaceConfig.getContext().getServerUrl()
				+ "?actionFlag=getgroupinfo";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("groupSpaceId", specopeId);
		HttpRequests.post(url, params, new GroupSpaceCallback(this));
	}

	public void obtainOrderOrCancelGroupspace(String groupSpaceId,
			boolean subscribe) {
		// Sent on the calling thread before the task is queued, so it always reaches the handler's
		// queue ahead of that task's 103 or 102.
		sendMessage(100, null);
		SubscribeTask runnable = new SubscribeTask(this, groupSpaceId,
				subscribe);
		executorService.execute(runnable);
	}

	public void obtainQuitGroupSpace(String groupSpaceId) {
		// Unlike subscribing, quitting sends no 100 message first.
		QuitGroupTask task = new QuitGroupTask(this, groupSpaceId);
		executorService.execute(task);
	}

	/**
	 * 关注群组或取消关注
	 */
	protected boolean orderOrCancelGroupspace(String groupSpaceId,
			boolean subscribe) {
		// Stays false if the reply is blank, does not parse, lacks "success", or holds a
		// non-boolean value.
		boolean result = false;
		try {
			String url = GroupSpaceConfig.getContext().getServerUrl()
					+ "?actionFlag=groupsubscription";
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("groupSpaceId", groupSpaceId);
			// The boolean goes to the server as the integer 1 or 0.
			params.put("subscribe", subscribe ? 1 : 0);// 是否订阅 0或者1
			// This is a blocking network call; the SubscribeTask on the executor thread makes it.
			String resultStr = GsServiceClient.getDataFromServer(url, params);
			if (!StringUtils2.isBlank(resultStr)) {
				// A null from jsonObjectFormat falls through to the false default.
				JSONObject json = JsonUtils.jsonObjectFormat(resultStr);
				if (json != null && json.has("success")) {
					result = json.getBoolean("success");
				}
			}
		}
		catch (JSONException e) {
			logUtil.d(" JSONException ");
		}

		return result;
	}

	/**
	 * 必须后台调用
	 */
	protected String quitGroupspace(String groupspaceId) {
		// Blocking; QuitGroupTask calls it off the main thread and parses the raw text it returns.
		String url = GroupSpaceConfig.getContext().getServerUrl()
				+ "?actionFlag=outgroup";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("groupSpaceId", groupspaceId);
		return GsServiceClient.getDataFromServer(url, params);
	}

	/**
	 * Called both from network callbacks and from the executor thread; Handler.sendMessage may be
	 * called from any thread and delivers on the handler's looper.
	 */
	protected void sendMessage(int what, Bundle data) {
		Message msg = handler.obtainMessage(what);
		if (data != null) {
			msg.setData(data);
		}
		handler.sendMessage(msg);
	}

}
