package com.huawei.support.huaweiconnect.common.dialog;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Click on a group name of the pop-up: handed to the listener set on PopWindowHelper.
 */
class GroupSpaceItemClickListener implements OnClickListener
{
    @Override
    public void onClick(View v)
    {
        if (PopWindowHelper.onClickListener != null)
        {
            PopWindowHelper.onClickListener.onClick(v);
        }
    }
}
