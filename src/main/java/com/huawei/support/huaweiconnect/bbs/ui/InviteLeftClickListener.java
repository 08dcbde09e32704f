/*
 * Finishes the invite activity when the view this listener is attached to is clicked.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

class InviteLeftClickListener implements View.OnClickListener{
    
    final GroupSpaceInviteActivity activity;
    
    InviteLeftClickListener(GroupSpaceInviteActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
