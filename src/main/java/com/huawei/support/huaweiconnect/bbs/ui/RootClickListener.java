/*
 * Forwards every click as an empty message with what 20 to the activity's adapterHandler, which
 * decides the response.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

class RootClickListener implements View.OnClickListener{

    
    final GroupSpaceInviteActivity activity;
    
    RootClickListener(GroupSpaceInviteActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.adapterHandler.sendEmptyMessage(20);
    }

}
