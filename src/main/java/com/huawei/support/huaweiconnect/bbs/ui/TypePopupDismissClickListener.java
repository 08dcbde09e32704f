/*
 * Closes the type popup when clicked; PopupWindow.dismiss also runs any dismiss listener
 * registered on that popup.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;
import android.widget.PopupWindow;

class TypePopupDismissClickListener implements View.OnClickListener{
    private final PopupWindow popWindow;
    final GroupSpaceTopicListActivity topicListActivity;
    
    TypePopupDismissClickListener(GroupSpaceTopicListActivity activity, PopupWindow popWindow){
        this.topicListActivity = activity;
        this.popWindow = popWindow;
    }
    
    @Override
    public void onClick(View v) {
        popWindow.dismiss();
    }

}
