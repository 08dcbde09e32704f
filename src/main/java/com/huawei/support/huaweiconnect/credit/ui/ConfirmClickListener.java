/*
 * Checks the mail details typed into the exchange popup and, when they pass, submits the order and
 * closes the popup. The checks run in a fixed order and stop at the first failure, each with its
 * own message: name, phone, address, phone format, then the bid for auction goods. Only name,
 * phone and address go into the map, because sendRequest reads the auction price from the popup
 * itself.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import android.view.View;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

import java.util.HashMap;

class ConfirmClickListener implements View.OnClickListener
{
    
    final GoodsExchangePopup owner;
    
    ConfirmClickListener(GoodsExchangePopup goodsExchangePopup)
    {
        owner = goodsExchangePopup;
    }
    
    @Override
    public void onClick(View v)
    {
        String name = this.owner.name.getText().toString().trim();
        String phone = this.owner.phone.getText().toString().trim();
        String adress = this.owner.adress.getText().toString().trim();
        if (StringUtils2.isBlank(name))
        {
            CommonUtils.showMsg(this.owner.context,
                this.owner.context.getResources().getString(R.string.mysetting_mail_info_name_error));
        }
        else if (StringUtils2.isBlank(phone))
        {
            CommonUtils.showMsg(this.owner.context,
                this.owner.context.getResources().getString(R.string.mysetting_mail_info_phone_error));
        }
        else if (StringUtils2.isBlank(adress))
        {
            CommonUtils.showMsg(this.owner.context,
                this.owner.context.getResources().getString(R.string.mysetting_mail_info_address_error));
        }
        else if (!phone.startsWith("1") || phone.length() < 11)
        {
            CommonUtils.showMsg(this.owner.context,
                this.owner.context.getResources().getString(R.string.login_register_phone_rule_error));
        }
        else if (this.owner.goods.getProductType().equals("auction")
                && StringUtils2.isBlank(this.owner.price.getText().toString().trim()))
        {
            CommonUtils.showMsg(this.owner.context,
                this.owner.context.getResources().getString(R.string.commodities_auction_bid_null));
        }
        else
        {
            HashMap<String, String> mailMap = new HashMap<String, String>();
            mailMap.put("realName", name);
            mailMap.put("phoneNum", phone);
             mailMap.put("address", adress);
            // The request goes out before the window closes, and its outcome arrives later as a
            // message on the popup's handler.
            this.owner.sendRequest(mailMap);
            this.owner.popupWindow.dismiss();
        }
    }
    
}
