/*
 * Drives paging of the search list through the activity's shared page counter. A header pull
 * restarts from page 0 and a footer pull moves forward one page; both then rerun onSearch, which
 * is expected to read page.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import com.huawei.support.huaweiconnect.common.component.listview.ListViewRefreshListener;

/**
 * <ListViewRefreshListener>
 */
class SearchContactRefreshListener implements ListViewRefreshListener {
    /**
     * searchActivity
     */
    final SearchContactActivity searchActivity;

    /**
     * @param activity SearchContactActivity
     */
    SearchContactRefreshListener(SearchContactActivity activity) {
        searchActivity = activity;
    }

    @Override
    public void refleshHeader() {
        searchActivity.page = 0;
        searchActivity.onSearch();
    }

    @Override
    public void refleshFooter() {
        searchActivity.page++;
        searchActivity.onSearch();
    }
}
