/*
 * Closes the error popup that showErrorPopupWindow builds when its cancel image is tapped; it
 * dismisses only the window it was given, not the main exchange popup.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import android.view.View;
import android.widget.PopupWindow;

class ErrorPopupClickListener implements View.OnClickListener
{
    
    final GoodsExchangePopup owner;
    
    private final PopupWindow popupWindow;
    
    ErrorPopupClickListener(GoodsExchangePopup goodsExchangePopup, PopupWindow popupWindow)
    {
        owner = goodsExchangePopup;
        this.popupWindow = popupWindow;
    }
    
    @Override
    public void onClick(View v)
    {
        this.popupWindow.dismiss();
    }
    
}
