/*
 * Gives the popup's ll_popupwindow view a click handler with an empty body, so taps on it are
 * handled without closing the popup.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import android.view.View;

/**
 * 拦截弹窗内容区域的点击
 */
class PopupBackgroundClickListener implements View.OnClickListener {
    final CreditTypePopupWindow owner;

    PopupBackgroundClickListener(
            CreditTypePopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
    
}
