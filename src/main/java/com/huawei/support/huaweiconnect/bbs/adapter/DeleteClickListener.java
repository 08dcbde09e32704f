/*
 * Handles a click on a tile's delete icon. It removes the picture at the position bound in getView
 * from both adapter lists, then calls setData, which re-adds the placeholder at the end and
 * refreshes the grid.
 */
package com.huawei.support.huaweiconnect.bbs.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener
{

    private final int position;

    final AttachGridAdapter adapter;

    DeleteClickListener(AttachGridAdapter adapter, int position)
    {
        this.adapter = adapter;

        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        // 删除自己
        adapter.removeImage(
            position,
            adapter.pictureAttachFiles,
            adapter.postAttachFiles);
        adapter.setData(adapter.pictureAttachFiles, adapter.postAttachFiles);
    }
}
