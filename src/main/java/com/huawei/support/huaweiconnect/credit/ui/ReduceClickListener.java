/*
 * Lowers the auction bid by one step. With no step size it subtracts 1 but never goes below 0.
 * Otherwise it subtracts the step only if the result stays at or above the base price, e.g. bid
 * 120, step 10, base 100 gives 110, while bid 105 stays unchanged.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import android.view.View;

import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

class ReduceClickListener implements View.OnClickListener
{

    final GoodsExchangePopup owner;

    ReduceClickListener(GoodsExchangePopup goodsExchangePopup)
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
        int price = Integer.parseInt(s);
        int delta = Integer.parseInt(StringUtils2.isNoBlank(this.owner.goods.getDeltaPrice())? this.owner.goods.getDeltaPrice():"0");
        if (delta == 0)
        {
            if (price > 0)
            {
                price--;
                
                this.owner.increase.setSelected(false);
                this.owner.reduce.setSelected(true);
            }
            else
            {
                this.owner.increase.setSelected(false);
                this.owner.reduce.setSelected(true);
            }
        }
        else
        {
            // A blank base price counts as 0; the base price, the step and the bid must all be
            // integer strings, or parseInt throws.
            if (price - delta >= Integer.parseInt(StringUtils2.isNoBlank(this.owner.goods.getBasePrice()) ? this.owner.goods.getBasePrice()
                    : "0"))
            {
                // The step is parsed again here and equals delta from above.
                price -= Integer.parseInt(StringUtils2.isNoBlank(this.owner.goods.getDeltaPrice()) ? this.owner.goods.getDeltaPrice()
                        : "0");
                
                this.owner.reduce.setSelected(true);
                this.owner.increase.setSelected(false);
            }
            else
            {
                this.owner.reduce.setSelected(false);
                this.owner.increase.setSelected(true);
            }
        }
        
        this.owner.price.setText(price + "");
    }

}
