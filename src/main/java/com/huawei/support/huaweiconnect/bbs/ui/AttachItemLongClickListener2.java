package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;
import android.widget.AdapterView;

class AttachItemLongClickListener2 implements AdapterView.OnItemLongClickListener
{
    final PostTopicActivity activity;
    
    AttachItemLongClickListener2(PostTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (position < activity.postAttachFiles.size()) {
            activity.attachDelPopupHelper.showPopWnd(view, position);
        }
        return true;
    }

}
