/*
 * Handles the credit index screen's back control. If the activity's credit type popup exists and
 * reports a positive count, the press only closes that popup. Otherwise the activity finishes.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
    
    final CreditIndexActivity activity;
    
    BackClickListener(CreditIndexActivity creditIndexActivity)
    {
        activity = creditIndexActivity;
    }
    
    @Override
    public void onClick(View v)
    {
        // A null popup, or a count of zero or less, means nothing is open, so one press never does
        // both.
        if (this.activity.popupWindow == null || this.activity.popupWindow.getCount() <= 0)
        {
            this.activity.finish();
        }
        else
        {
            this.activity.popupWindow.cancelPopupWindow();
        }
    }
    
}
