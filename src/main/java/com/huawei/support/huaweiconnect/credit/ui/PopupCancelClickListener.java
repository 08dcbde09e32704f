/*
 * Closes the credit type popup when it exists and reports itself shown; otherwise the click does
 * nothing. Unlike the toggle, it checks isShow rather than getCount.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import android.view.View;

class PopupCancelClickListener implements View.OnClickListener
{
    
    final CreditIndexActivity activity;
    
    PopupCancelClickListener(CreditIndexActivity creditIndexActivity)
    {
        activity = creditIndexActivity;
    }
    
    @Override
    public void onClick(View v)
    {
        if (this.activity.popupWindow == null || !this.activity.popupWindow.isShow())
        {
            return;
        }
        this.activity.popupWindow.cancelPopupWindow();
    }
    
}
