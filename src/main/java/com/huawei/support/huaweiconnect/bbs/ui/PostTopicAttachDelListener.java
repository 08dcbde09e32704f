/*
 * Removes an attachment from the new-topic screen when the delete popup confirms it. It takes the
 * path out of the main list and out of the picture or capture list that holds it.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.links.AttachPopupWindow;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

class PostTopicAttachDelListener implements AttachPopupWindow.OnDeleteListener
{
    final PostTopicActivity activity;
    
    PostTopicAttachDelListener(PostTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDelete(int position)
    {
        boolean refreshView = false;
        // Found by position but removed by value, so with duplicate paths only the first match
        // leaves each list; a blank path leaves everything, popup included, as it was.
        String deleteFile = activity.postAttachFiles.get(position);
        if (!StringUtils2.isBlank(deleteFile)) {
            activity.postAttachFiles.remove(deleteFile);
            if (activity.pictureAttachFiles.contains(deleteFile)) {
                activity.pictureAttachFiles.remove(deleteFile);
                refreshView = true;
            }
            if (activity.captureAttachFiles.contains(deleteFile)) {
                activity.captureAttachFiles.remove(deleteFile);
                refreshView = true;
            }
            // Only a path also held in a picture or capture list refreshes the adapter.
            if (refreshView) {
                activity.attachAdapter.notifyDataSetChanged();
            }
            activity.attachDelPopupHelper.hide();
        }
    }

}
