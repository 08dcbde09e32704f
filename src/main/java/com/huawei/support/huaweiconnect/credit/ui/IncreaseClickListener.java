/*
 * Raises the auction bid by one step. With no step size it adds 1 with no upper limit. Otherwise
 * it adds the step only while the result stays within the user's credit, e.g. bid 90, step 10,
 * credit 100 gives 100, while bid 95 stays 95 and flips the selection to reduce.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import android.view.View;

import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

class IncreaseClickListener implements View.OnClickListener
{
    
    final GoodsExchangePopup owner;
    
    IncreaseClickListener(GoodsExchangePopup goodsExchangePopup)
    {
        owner = goodsExchangePopup;
    }
    
    @Override
    public void onClick(View v)
    {
        String s = this.owner.price.getText().toString().trim();
        if (StringUtils2.isBlank(s))
        {
            return;
        }
        // Both the field and the step must be integer strings, or parseInt throws; a blank step
        // counts as 0.
        int price = Integer.parseInt(s);
        int delta = Integer
            .parseInt(StringUtils2.isNoBlank(this.owner.goods.getDeltaPrice()) ? this.owner.goods.getDeltaPrice() : "0");
        if (delta == 0)
        {
            price++;
            this.owner.reduce.setSelected(false);
            this.owner.increase.setSelected(true);
        }
        else
        {
            if (price + delta <= Double.parseDouble(this.owner.totalCredit))
            {
                price += delta;
                this.owner.reduce.setSelected(false);
                this.owner.increase.setSelected(true);
            }
            else
            {
                this.owner.reduce.setSelected(true);
                this.owner.increase.setSelected(false);
            }
        }
        
        this.owner.price.setText(price + "");
    }
    
}
