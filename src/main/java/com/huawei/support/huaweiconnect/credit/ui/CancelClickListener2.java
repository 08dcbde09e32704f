package com.huawei.support.huaweiconnect.credit.ui;

import android.view.View;

/**
 * 点击取消
 */
class CancelClickListener2 implements View.OnClickListener{
    final CreditTypePopupWindow owner;
    CancelClickListener2(CreditTypePopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.cancelPopupWindow();
    }
    

}
