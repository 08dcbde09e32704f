/*
 * Calls alph(false) whenever the type popup is dismissed, undoing the alph(true) applied when
 * ShowTypePopupClickListener opened it.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.widget.PopupWindow;

class TypePopupDismissListener implements PopupWindow.OnDismissListener{
    
    final GroupSpaceTopicListActivity topicListActivity;
    
    TypePopupDismissListener(GroupSpaceTopicListActivity activity){
        this.topicListActivity = activity;
    }
    
    @Override
    public void onDismiss() {
        topicListActivity.alph(false);

    }

}
