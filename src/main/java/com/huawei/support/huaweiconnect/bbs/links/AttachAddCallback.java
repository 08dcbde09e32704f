/*
 * Receives the result of compressing a captured photo. It appends the compressed file path to both
 * the capture list and the post list, then refreshes the adapter that displays them.
 */
package com.huawei.support.huaweiconnect.bbs.links;

import android.widget.BaseAdapter;

import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.image.ImageCompressCallback;

import java.util.ArrayList;

class AttachAddCallback implements ImageCompressCallback
{

    private final ArrayList postAttachFiles;

    private final ArrayList captureAttachFiles;

    private final BaseAdapter attachAdapter;

    AttachAddCallback(ArrayList captureAttachFiles, ArrayList postAttachFiles, BaseAdapter attachAdapter)
    {
        this.captureAttachFiles = captureAttachFiles;
        this.postAttachFiles = postAttachFiles;
        this.attachAdapter = attachAdapter;
    }

    /**
     * A failed compression leaves both lists unchanged.
     */
    @Override
    public void failed(int resouceCompressIndex, String message)
    {

    }

    @Override
    public void successful(int resouceCompressIndex, String attachFile)
    {
        // If the capture list already has this path (compared ignoring case), that stored entry is
        // first removed from both lists. A recompressed file therefore appears once, at the end.
        String path = AttachUtils.findAttachPath(captureAttachFiles, attachFile);
        if (StringUtils2.isNoBlank(path))
        {
            captureAttachFiles.remove(path);
            postAttachFiles.remove(path);
        }

        captureAttachFiles.add(attachFile);
        postAttachFiles.add(attachFile);
        attachAdapter.notifyDataSetChanged();
    }
}
