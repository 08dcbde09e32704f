/*
 * Stores the category picked in the choice dialog in the given view's tag, where
 * CategoryOkListener reads it.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.DialogInterface;
import android.view.View;

class CategoryChoiceListener implements DialogInterface.OnClickListener
{
    final PostTopicActivity activity;
    private final View view;
    
    CategoryChoiceListener(PostTopicActivity activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // which indexes activity.categories, so the dialog items must be in that list's order.
        view.setTag(activity.categories.get(which));
    }

}
