/*
 * Scrolls the share-member list to the position the adapter gives for the first character of the
 * letter touched on the side bar.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.common.component.sortlistview.SideBar;

class ShareMemSideBarLetterListener implements SideBar.SideBarLetterCallback
{
    final TopicShareMemActivity activity;
    
    ShareMemSideBarLetterListener(TopicShareMemActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String letter)
    {
        int position = activity.contactAdapter.getPositionForSection(letter.charAt(0));
        // A result of -1 means the adapter has no section for that letter, so the list stays where
        // it is.
        if (position != -1) {
            activity.sortListViewSelectMemsShare.setSelection(position);
        }

    }

}
