/*
 * Opens the personal business record screen unless the credit type popup is open with a positive
 * count; in that case the click only closes the popup, following the same rule as the back button.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import android.view.View;

import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;

class RecordClickListener implements View.OnClickListener
{

    final CreditIndexActivity activity;

    RecordClickListener(CreditIndexActivity creditIndexActivity)
    {
        activity = creditIndexActivity;
    }

    @Override
    public void onClick(View v)
    {
        if (this.activity.popupWindow == null || this.activity.popupWindow.getCount() <= 0)
        {
            CommonUtils.changeActivity(this.activity, PersonalBusinessRecordActivity.class);
        }
        else
        {
            this.activity.popupWindow.cancelPopupWindow();
        }
    }

}
