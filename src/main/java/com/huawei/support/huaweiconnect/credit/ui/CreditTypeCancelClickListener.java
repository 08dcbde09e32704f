/*
 * Closes the popup from the cancel button through cancelPopupWindow, which drops the coin rows
 * without reporting the pending choices to the callback.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import android.view.View;

/**
 * 点击取消
 */
class CreditTypeCancelClickListener implements View.OnClickListener{
    final CreditTypePopupWindow owner;
    CreditTypeCancelClickListener(CreditTypePopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.cancelPopupWindow();
    }
    

}
