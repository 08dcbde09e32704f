/*
 * Shows the delete popup for a long-pressed file cell in the new-topic screen's attachment grid.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;
import android.widget.AdapterView;

class PostTopicAttachItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final PostTopicActivity activity;
    
    PostTopicAttachItemLongClickListener(PostTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (position < activity.postAttachFiles.size()) {
            activity.attachDelPopupHelper.showPopWnd(view, position);
        }
        // Returning true consumes the long press, including on the add cell, so no item click
        // fires after it.
        return true;
    }

}
