/*
 * Shows the topic type filter popup after refreshing its selected items, then dims the page
 * through alph(true).
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;

class ShowTypePopupClickListener implements View.OnClickListener{
    
    final GroupSpaceTopicListActivity topicListActivity;
    
    ShowTypePopupClickListener(GroupSpaceTopicListActivity activity){
        this.topicListActivity = activity;
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void onClick(View v) {
        // 如果分类获取失败了，将不予提示
        if (topicListActivity.typeClassList != null && topicListActivity.haveData) {
            // 设置ui
            topicListActivity.setItemChoose();
          
            // Both offsets are 0, so the popup sits flush in the bottom-right corner; RtlHardcoded
            // is suppressed because of the RIGHT gravity.
            topicListActivity.popWindow
                    .showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
            topicListActivity.alph(true);
        }

    }

}
