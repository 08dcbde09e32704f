/*
 * Forwards a click on the category field to the activity's selectCategory, passing along the
 * clicked view.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

class CategoryClickListener implements View.OnClickListener
{
    final PostTopicActivity activity;
    
    CategoryClickListener(PostTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.selectCategory(v);
    }

}
