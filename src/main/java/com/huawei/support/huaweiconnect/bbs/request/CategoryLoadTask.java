/*
 * Runs on the controller's executor to fetch the categories of one group space. It sends
 * CATEGORY_LOAD_SUCCESS with a Bundle holding the list under "data" and success set to true. A
 * null result is replaced by an empty list, so a successful message always carries a list.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import android.os.Bundle;

import com.huawei.support.huaweiconnect.bbs.entity.GroupSpaceCategoryDto;

import java.util.ArrayList;
import java.util.List;

class CategoryLoadTask implements Runnable {
	final CategoryIndexController loader;
	private final String groupSpaceId;

	CategoryLoadTask(CategoryIndexController loader, String groupSpaceId) {
		this.loader = loader;
		this.groupSpaceId = groupSpaceId;
	}

	@Override
	public void run() {
		Bundle bundle = new Bundle();
		try {
			/**
			 * 加载论坛分类
			 */
			List<GroupSpaceCategoryDto> categories = this.loader
					.loadCategory(this.groupSpaceId);
			if (categories == null) {
				categories = new ArrayList<GroupSpaceCategoryDto>();
			}
			// The cast needs the parsed list to be an ArrayList. Any other List type throws
			// ClassCastException, which the catch below turns into a fail message.
			bundle.putParcelableArrayList("data",
					(ArrayList<GroupSpaceCategoryDto>) categories);
			bundle.putBoolean("success", true);
			this.loader.sendMessage(CategoryIndexController.CATEGORY_LOAD_SUCCESS,
					bundle);
		} catch (Exception e) {
			this.loader.sendMessage(CategoryIndexController.TOPIC_LOAD_FAIL,
					bundle);
		}
	}
}
