/*
 * Receives the choice made in the credit type popup, stores the chosen id, unit and process flag
 * on the activity, and reloads the list from the first page.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import com.huawei.support.huaweiconnect.credit.entity.CreditTypeCallback;

class CreditTypeCallbackListener implements CreditTypeCallback
{
    
    final CreditIndexActivity activity;
    
    CreditTypeCallbackListener(CreditIndexActivity creditIndexActivity)
    {
        activity = creditIndexActivity;
    }
    
    @Override
    public void creditTypeCallback(String id, String type, int isProcess)
    {
        // Resetting page to 0 makes the next load result replace the goods list instead of
        // appending to it.
        this.activity.page = 0;
        this.activity.type = id;
        this.activity.creditUnit = type;
        this.activity.isProcess = isProcess;
        this.activity.initData();
    }
    
}
