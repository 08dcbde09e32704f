/*
 * Handles the cancel button of the category dialog by doing nothing, so the shown category and any
 * tag already chosen stay unchanged.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.DialogInterface;

class CategoryCancelListener implements DialogInterface.OnClickListener
{
    final PostTopicActivity activity;
    
    CategoryCancelListener(PostTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }

}
