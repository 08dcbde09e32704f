/*
 * Opens the contact profile screen for the applicant whose avatar was tapped. It passes the
 * applicant's uid under the "uid" key in a Bundle given to CommonUtils.changeActivity.
 */
package com.huawei.support.huaweiconnect.bbs.adapter;

import android.os.Bundle;
import android.view.View;

import com.huawei.support.huaweiconnect.bbs.entity.NewExamine;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.contact.ui.ContactPersonInfoActivity;

class ProfileClickListener implements View.OnClickListener {
	
	final ExamineAdapter adapter;
	
	private final NewExamine entity;

	ProfileClickListener(ExamineAdapter adapter, NewExamine entity) {
		super();
		this.adapter = adapter;
		this.entity = entity;
	}
	
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("uid", entity.getUid());
		CommonUtils.changeActivity(adapter.context, ContactPersonInfoActivity.class, bundle);
	}
}
