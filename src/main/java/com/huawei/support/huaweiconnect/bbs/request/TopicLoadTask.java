/*
 * Runs on the controller's executor to load one page of topics and copy the map from loadTopic
 * into a Bundle for TOPIC_LOAD_SUCCESS. The field type carries the typeid argument and typeValue
 * carries orderBy, passed to loadTopic in that order. Any exception while copying sends
 * TOPIC_LOAD_FAIL instead.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import android.os.Bundle;

import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.bbs.entity.TopicType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class TopicLoadTask implements Runnable {

	final CategoryIndexController loader;
	private final String groupSpaceId;
	private final String type;
	private final String typeValue;
	private final int start;
	private final int size;

	TopicLoadTask(CategoryIndexController loader, String groupId,
			String typeid, String orderBy, int start, int size) {
		this.loader = loader;
		this.groupSpaceId = groupId;
		this.type = typeid;
		this.typeValue = orderBy;
		this.start = start;
		this.size = size;
	}

	@Override
	public void run() {
		Bundle bundle = new Bundle();
		try {
			Map<String, Object> topicData = this.loader.loadTopic(
					this.groupSpaceId, this.type, this.typeValue, start, size);
			// A null map (blank or rejected response) still sends TOPIC_LOAD_SUCCESS, with only
			// success=true in the Bundle.
			if (topicData != null) {
				List<TopicEntity> topics = (List<TopicEntity>) topicData
						.get("data");
				// Concatenating with "" turns a missing key into the string "null" rather than
				// leaving it unset.
				bundle.putString("managerId", topicData.get("managerId")
						+ "");
				bundle.putString("managerName",
						topicData.get("managerName") + "");
				// These casts need ArrayList instances. A null value passes, while another List
				// type throws ClassCastException into the catch.
				bundle.putParcelableArrayList("data",
						(ArrayList<TopicEntity>) topics);
				bundle.putParcelableArrayList("typelist",
						(ArrayList<TopicType>) ((List<TopicType>) topicData
								.get("typelist")));
				// The three counters are copied only when present and converted through their
				// string form. For example, Integer 1 becomes "1" and then 1, and a non-numeric
				// value throws NumberFormatException.
				if (topicData.containsKey("isJoined")) {
					bundle.putInt("isJoined",
							Integer.valueOf(topicData.get("isJoined") + ""));
				}
				if (topicData.containsKey("hasCheckUserPrivilege")) {
					bundle.putInt("hasCheckUserPrivilege", Integer
							.valueOf(topicData.get("hasCheckUserPrivilege") + ""));
				}
				if (topicData.containsKey("memberNumForCheck")) {
					bundle.putInt("memberNumForCheck", Integer
							.valueOf(topicData.get("memberNumForCheck") + ""));
				}
				bundle.putString("membernum", topicData.get("membernum")
						+ "");
				bundle.putString("groupSpaceName",
						topicData.get("groupSpaceName") + "");
				bundle.putString("description",
						topicData.get("description") + "");
				bundle.putString("topicNum", topicData.get("topicNum") + "");
				bundle.putString("groupSpaceLogo",
						topicData.get("groupSpaceLogo") + "");
			}
			bundle.putBoolean("success", true);
			this.loader.sendMessage(CategoryIndexController.TOPIC_LOAD_SUCCESS,
					bundle);
		} catch (Exception e) {
			this.loader.sendMessage(CategoryIndexController.TOPIC_LOAD_FAIL,
					bundle);
		}
	}
}
