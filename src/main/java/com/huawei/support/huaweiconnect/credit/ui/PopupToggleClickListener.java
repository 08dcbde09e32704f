/*
 * Opens or closes the credit type popup from the title bar. It does nothing until a load has
 * filled creditCoinEntities, and it builds the popup lazily on first use with the activity's
 * callback. After that it closes the popup when its count is positive, and otherwise shows it
 * again with the current type, unit and process flag selected.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import android.view.View;

class PopupToggleClickListener implements View.OnClickListener
{
    
    final CreditIndexActivity activity;
    
    PopupToggleClickListener(CreditIndexActivity creditIndexActivity)
    {
        activity = creditIndexActivity;
    }
    
    @Override
    public void onClick(View v)
    {
        if (this.activity.creditCoinEntities == null)
        {
            return;
        }
        if (this.activity.popupWindow == null)
        {
            this.activity.popupWindow = new CreditTypePopupWindow(this.activity.context,
                this.activity.creditCoinEntities, this.activity.callback, this.activity.titleBar);
        }
        else if (this.activity.popupWindow.getCount() > 0)
        {
            this.activity.popupWindow.cancelPopupWindow();
            return;
        }
        
        this.activity.popupWindow.showPopupWindow(this.activity.type, this.activity.creditUnit, this.activity.isProcess);
    }
    
}
