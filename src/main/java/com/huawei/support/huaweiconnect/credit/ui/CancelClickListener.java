/*
 * Dismisses the exchange popup's main window when its cancel button is pressed; setListener
 * attaches it to the cancel button.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{

    final GoodsExchangePopup owner;

    CancelClickListener(GoodsExchangePopup goodsExchangePopup)
    {
        owner = goodsExchangePopup;
    }

    @Override
    public void onClick(View v)
    {
        this.owner.popupWindow.dismiss();
    }

}
