/*
 * Clears the popup's coin rows whenever its inner window is dismissed, so the next show starts
 * with an empty list.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import android.widget.PopupWindow;

/**
 * PopupWindow消失
 */
class PopupDismissListener implements PopupWindow.OnDismissListener{
  final CreditTypePopupWindow owner;
  
  PopupDismissListener(CreditTypePopupWindow owner) {
      this.owner = owner;
  }
  
  @Override
  public void onDismiss() {
      owner.ll_credit.removeAllViews();
  }
}
