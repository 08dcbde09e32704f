/*
 * Closes the popup through cancelPopupWindow when ll_typeclass_popupwindow is tapped. The
 * isShowing check keeps a tap after closing from lowering the owner's count again.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import android.view.View;

/**
 * 点击popupwindow其他地方消失
 */
class PopupOutsideClickListener implements View.OnClickListener {
    final CreditTypePopupWindow owner;

    PopupOutsideClickListener(
            CreditTypePopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(owner.popupWindow.isShowing()){
            owner.cancelPopupWindow();
            
        }
    }
    
}
