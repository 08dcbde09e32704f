/*
 * Fetches a user's medals, parses the data array into MedalEntity objects and splits them into
 * owned and not-owned lists for a Handler. A successful parse sends message 110 carrying a HashMap
 * with keys haveList and withoutList; a transport failure sends 111.
 */
package com.huawei.support.huaweiconnect.mysetting.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.common.http.HttpContext;
import com.huawei.support.huaweiconnect.common.http.HttpResponeCallback;
import com.huawei.support.huaweiconnect.common.http.HttpUtil;
import com.huawei.support.huaweiconnect.common.utils.LogUtils;
import com.huawei.support.huaweiconnect.mysetting.entity.MedalEntity;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取勋章列表控制类
 *
 */
public class MedalListController {

	private LogUtils logUtil = LogUtils.getIns(MedalListController.class);

	private Context context;

	private Handler handler;

	public MedalListController(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	/**
	 * 获取勋章列表
	 */
	public void getMedalList(String accountId) {
		String url = HttpContext.getContext().getServerUrl() + HttpContext.getContext().getValueByKey("URL_GETMEDAL").toString();
		Map<String, Object> jsonParams = new HashMap<String, Object>();
		jsonParams.put("uid", accountId);
		HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>() {

			@Override
			public void onSuccess(JSONObject result) {
				// A null reply or one without a success key is only logged; no message reaches the
				// handler here, nor when parsing throws below.
				if (result == null || !result.has("success")) {
					logUtil.e("获取勋章列表失败");
					return;
				}
				try {
					JSONArray jsonArray = result.getJSONArray("data");
					List<MedalEntity> list = JsonUtils.listParser(jsonArray, MedalEntity.class);
					Message msg = handler.obtainMessage();
					msg.what = 110;
					// Resolves to the private getMedalList(List) below, not the public request
					// method, because the argument is a list.
					msg.obj = getMedalList(list);
					handler.sendMessage(msg);
				} catch (JSONException e) {
					logUtil.e(e.getMessage());
				}
			}

			@Override
			public void onFail(int code, String msg) {
				handler.sendEmptyMessage(111);
			}
		});
	}

	private HashMap<String, List<MedalEntity>> getMedalList(
			List<MedalEntity> list) {
		HashMap<String, List<MedalEntity>> map = new HashMap<String, List<MedalEntity>>();
		List<MedalEntity> haveList = new ArrayList<MedalEntity>();
		List<MedalEntity> withoutList = new ArrayList<MedalEntity>();
		// An entity counts as owned only when getOwned() is exactly 1; any other value, such as 0
		// or 2, goes to withoutList. An empty input gives both keys mapped to empty lists.
		for (MedalEntity medalEntity : list) {
			if (medalEntity.getOwned() == 1) {
				// 已有
				haveList.add(medalEntity);
			} else {
				// 未有
				withoutList.add(medalEntity);
			}
		}
		map.put("haveList", haveList);
		map.put("withoutList", withoutList);
		return map;
	}

}
