/*
 * Dismisses the type popup. Only the confirm listener copies typeClass_typeId into the current
 * search type, so the choice is not applied here.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;
import android.widget.PopupWindow;

class TypePopupCancelClickListener implements View.OnClickListener{
    private final PopupWindow popWindow;
    final GroupSpaceTopicListActivity topicListActivity;
    
    TypePopupCancelClickListener(GroupSpaceTopicListActivity activity, PopupWindow popWindow){
        this.topicListActivity = activity;
        this.popWindow = popWindow;
    }
    
    @Override
    public void onClick(View v) {
        popWindow.dismiss();
    }

}
