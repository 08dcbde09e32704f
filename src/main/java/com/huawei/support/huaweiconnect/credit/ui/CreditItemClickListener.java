/*
 * Handles a tap on one coin row in the popup's coin list. It shows that row's tick and hides the
 * tick on every row whose tag key differs. It then stores the tapped key in the owner's
 * credit_coinType, where the confirm button reads it.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import android.view.View;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.credit.entity.CreditCoinEntity;

/**
 * 积分类型选择响应
 */
class CreditItemClickListener implements View.OnClickListener{
    final CreditTypePopupWindow owner;
    CreditItemClickListener(CreditTypePopupWindow owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        View view = v.findViewById(R.id.iv_move_reply);
        view.setVisibility(View.VISIBLE);
        for (int i=0;i<owner.ll_credit.getChildCount();i++){
            View child = owner.ll_credit.getChildAt(i);
            CreditCoinEntity coinEntity = (CreditCoinEntity) child.getTag();
            // Rows are compared by their CreditCoinEntity key, so the "all" row with key "" stays
            // apart from real coins.
            if (!((CreditCoinEntity)v.getTag()).getKey().equals(coinEntity.getKey())) {
                View childCheck = owner.ll_credit.getChildAt(i).findViewById(R.id.iv_move_reply);
            childCheck.setVisibility(View.GONE);
            }
        }
        owner.credit_coinType = ((CreditCoinEntity)v.getTag()).getKey();
        
    }
    
}
