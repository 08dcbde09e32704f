/*
 * Dismisses the main exchange popup on a menu or back key-down; setListener attaches it to the
 * popup's root layout.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener implements View.OnKeyListener
{
    
    final GoodsExchangePopup owner;
    
    PopupKeyListener(GoodsExchangePopup goodsExchangePopup)
    {
        owner = goodsExchangePopup;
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
                    this.owner.popupWindow.dismiss();
                    break;
                case KeyEvent.KEYCODE_BACK:
                    this.owner.popupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
        // Returning true consumes every key event this listener receives, so other keys are
        // swallowed rather than passed on.
        return true;
    }
    
}
