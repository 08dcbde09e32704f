/*
 * Applies the type chosen in the popup. It starts the loading indicator, copies the chosen type id
 * and order into the current search, sets loadType to "1" as a header refresh does, reloads
 * through loadData and closes the popup.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.huawei.support.huaweiconnect.R;

class TypePopupConfirmClickListener implements View.OnClickListener{
    private final PopupWindow popWindow;
    final GroupSpaceTopicListActivity topicListActivity;
    
    TypePopupConfirmClickListener(GroupSpaceTopicListActivity activity, PopupWindow popWindow){
        this.topicListActivity = activity;
        this.popWindow = popWindow;
    }
    
    @Override
    public void onClick(View v) {

        topicListActivity.loadingUtil.startLoading();
        // Sets the text the loading indicator shows when it ends, using the no-publish string.
        topicListActivity.loadingUtil.setEndloadingText(R.string.mysetting_no_publish);
        topicListActivity.currentSearchType = topicListActivity.typeClass_typeId;
        topicListActivity.currentSearchTypeValue = topicListActivity.typeClass_orderBy;

        topicListActivity.loadType = "1";
        topicListActivity.loadData();
        popWindow.dismiss();

    }

}
