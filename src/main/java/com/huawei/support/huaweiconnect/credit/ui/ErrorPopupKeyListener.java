/*
 * Closes the error popup on a menu or back key press, and only on ACTION_DOWN.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

class ErrorPopupKeyListener implements View.OnKeyListener
{

    final GoodsExchangePopup owner;

    private final PopupWindow popupWindow;

    ErrorPopupKeyListener(GoodsExchangePopup goodsExchangePopup, PopupWindow popupWindow)
    {
        owner = goodsExchangePopup;
        this.popupWindow = popupWindow;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_MENU:
                    this.popupWindow.dismiss();
                    break;
                case KeyEvent.KEYCODE_BACK:
                    this.popupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
        // Returning true consumes every event passed here, including key-up events and all other
        // keys, so none of them reach other handlers.
        return true;
    }

}
