/*
 * Opens BBSTopicDetailActivity for a tapped record, passing the CreditGoods from the activity's
 * adapter under the "goods" key.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.support.huaweiconnect.bbs.ui.BBSTopicDetailActivity;
import com.huawei.support.huaweiconnect.credit.entity.CreditGoods;
import com.huawei.support.huaweiconnect.main.ActivityNavigator;

/**
 * record项点击事件
 * 
 */
class RecordItemClickListener implements AdapterView.OnItemClickListener{
    
    final PersonalBusinessRecordActivity activity;
    
    RecordItemClickListener(PersonalBusinessRecordActivity activity) {
        this.activity = activity;
    }

    /** 跳转到商品详情
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View,
     *      int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
            // The row position is used directly as the adapter index. The item is cast to
            // CreditGoods, so the adapter must hold only that type.
            CreditGoods goods = (CreditGoods) activity.adapter.getItem(position);
            // A null item opens nothing.
            if (null != goods) {
                ActivityNavigator.changeActivity(activity.context, BBSTopicDetailActivity.class, "goods", goods);
            }
        
    }

    
    
    
    
}
