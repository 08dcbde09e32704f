/*
 * Single-choice picker for NeedsOrProblemActivity. Each row carries its DomainEntity as its tag,
 * and a click marks that row, stores the entity on the activity for DomainConfirmClickListener,
 * and unmarks the other rows.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.DomainEntity;

class DomainChooseClickListener implements OnClickListener {

	final NeedsOrProblemActivity activity;

	DomainChooseClickListener(NeedsOrProblemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DomainEntity domain = (DomainEntity) v.getTag();
		v.findViewById(R.id.iv_choose).setVisibility(View.VISIBLE);
		((TextView) v.findViewById(R.id.tv_class_name)).setTextColor(activity.context.getResources().getColor(
				R.color.needs_or_problem_choose));
		activity.domainEntity = domain;
		// dataList and childs are read by the same index, so childs[i] must be the row built for
		// dataList.get(i). Rows are matched by name, so any row sharing the chosen name stays
		// marked.
		for (int i = 0; i < activity.dataList.size(); i++) {
			if (!activity.dataList.get(i).getName().equals(domain.getName())) {
				activity.childs[i].findViewById(R.id.iv_choose).setVisibility(View.GONE);
				((TextView) activity.childs[i].findViewById(R.id.tv_class_name)).setTextColor(activity.context
						.getResources().getColor(R.color.needs_or_problem_unchoose));
			}
		}
	}
}
