/*
 * Handles a tap on an application row's approve button. It submits the entry's uid with code "1"
 * through the adapter's controller, and no confirmation is asked.
 */
package com.huawei.support.huaweiconnect.bbs.adapter;

import android.view.View;

import com.huawei.support.huaweiconnect.bbs.entity.NewExamine;

class AdoptClickListener implements View.OnClickListener {
	
	final ExamineAdapter adapter;
	
	private final NewExamine entity;

	AdoptClickListener(ExamineAdapter adapter, NewExamine entity) {
		super();
		this.adapter = adapter;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {
		adapter.controller.submitExamine(adapter.groupSpaceId, entity.getUid(), "1");
	}
}
