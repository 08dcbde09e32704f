/*
 * Scrolls the member selection list to the first member under the letter picked on the side bar,
 * or leaves it in place when no member has that letter.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import com.huawei.support.huaweiconnect.common.component.sortlistview.SideBar;

class SelectMemsSideBarListener implements SideBar.OnLetterChangedListener {
    /**
     * selectMemsActivity
     */
    final SelectMemsActivity selectMemsActivity;

    /**
     * @param activity SelectMemsActivity
     */
    SelectMemsSideBarListener(SelectMemsActivity activity) {
        selectMemsActivity = activity;
    }

    /**
     * Only the first char of the string is used, so it must be non-empty. Headers count in list
     * positions, so adapter position 3 with two headers selects row 5.
     */
    @Override
    public void onLetterChanged(String s) {
        // 该字母首次出现的位置
        int position = selectMemsActivity.adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            selectMemsActivity.sortListViewSelectMems.setSelection(position + selectMemsActivity.sortListViewSelectMems.getHeaderViewsCount());
        }
    }
}
