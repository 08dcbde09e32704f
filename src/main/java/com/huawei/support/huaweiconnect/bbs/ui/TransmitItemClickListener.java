/*
 * On a category row click, shows that row's check mark and hides the mark on every row whose
 * category name differs. It then stores the row's category as the chosen one and opens the confirm
 * dialog.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpaceCategoryDto;

/**
 * ItemClick listener.
 */

class TransmitItemClickListener implements OnClickListener {
	final TransmitCategoryActivity activity;
	TransmitItemClickListener(TransmitCategoryActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		v.findViewById(R.id.iv_move_reply).setVisibility(View.VISIBLE);
		for(int i =0;i<activity.categoriesData.size();i++){
			// Rows are matched to categoriesData by index i, so the categoryList children must
			// follow the categoriesData order; a row with the same name keeps its mark.
			if(!activity.categoriesData.get(i).getName().equals((((GroupSpaceCategoryDto)v.getTag()).getName()))){
				activity.categoryList.getChildAt(i).findViewById(R.id.iv_move_reply).setVisibility(View.GONE);
			}
		}
		activity.groupSpaceCategoryDto = (GroupSpaceCategoryDto)v.getTag();
		activity.showDialog();
	}
}
