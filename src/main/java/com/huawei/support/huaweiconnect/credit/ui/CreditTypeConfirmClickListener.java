/*
 * When confirm is tapped, hands the popup's pending type, coin and progress choices to the
 * callback, then closes the popup.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import android.view.View;

/**
 * 点击确定
 */
class CreditTypeConfirmClickListener implements View.OnClickListener{
    final CreditTypePopupWindow owner;
    CreditTypeConfirmClickListener(CreditTypePopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A coin key of "0" is passed on as "", the same key the "all" row carries.
        if (owner.credit_coinType.equals("0")) {
            owner.credit_coinType = "";
        }
        owner.callback.creditTypeCallback(owner.credit_type,owner.credit_coinType,owner.credit_isProcess);
        owner.cancelPopupWindow();
        
        
    }
    

}
