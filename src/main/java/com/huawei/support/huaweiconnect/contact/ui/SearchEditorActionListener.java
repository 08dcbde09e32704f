/*
 * Starts a new search from page 0 when the keyboard's search action fires in the search box.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * <OnEditorActionListener>
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    /**
     * searchActivity
     */
    final SearchContactActivity searchActivity;

    /**
     * @param activity SearchContactActivity
     */
    SearchEditorActionListener(SearchContactActivity activity) {
        searchActivity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed by returning true. Any other action id returns false,
        // so the text view's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchActivity.page = 0;
            searchActivity.onSearch();
            return true;
        }
        return false;
    }
}
