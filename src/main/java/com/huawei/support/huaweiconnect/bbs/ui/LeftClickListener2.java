package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

class LeftClickListener2 implements View.OnClickListener{
    
    final GroupSpaceInviteActivity activity;
    
    LeftClickListener2(GroupSpaceInviteActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
