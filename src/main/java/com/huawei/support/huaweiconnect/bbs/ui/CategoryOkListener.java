/*
 * Applies the category chosen in the dialog when OK is pressed, reading it from the view tag that
 * CategoryChoiceListener fills.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.DialogInterface;
import android.view.View;

import com.huawei.support.huaweiconnect.bbs.entity.GroupSpaceCategoryDto;

class CategoryOkListener implements DialogInterface.OnClickListener
{
    final PostTopicActivity activity;
    private final View view;
    
    CategoryOkListener(PostTopicActivity activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        GroupSpaceCategoryDto cat = (GroupSpaceCategoryDto)view.getTag();
        // A null tag means nothing was picked, so the field is left unchanged.
        if (cat != null) {
            activity.topicCategory.setTag(cat.getId());
            activity.topicCategory.setText(cat.getName());
        }
    }

}
