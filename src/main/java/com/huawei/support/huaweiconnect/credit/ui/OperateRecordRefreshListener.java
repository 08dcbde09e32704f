/*
 * Loads more operate records when the list is pulled up; pulling down does nothing.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import com.huawei.support.huaweiconnect.common.component.listview.ListViewRefreshListener;

/**
 * 上下拉刷新
 * 
 */
class OperateRecordRefreshListener implements ListViewRefreshListener{
    
    final OperateRecordActivity activity;
    
    OperateRecordRefreshListener(OperateRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refleshHeader() {
    }

    @Override
    public void refleshFooter() {
        // Passes the product id, the number of rows already in the adapter and 10. For example,
        // with 20 rows loaded it calls getOperateRecord(id, 20, 10).
        activity.operateController.getOperateRecord(activity.goods.getProductId(),activity.adapter.getCount(),10);  
    }



}
