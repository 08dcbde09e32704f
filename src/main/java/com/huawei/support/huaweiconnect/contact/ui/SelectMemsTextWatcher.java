/*
 * Debounces the search box of SelectMemsActivity. Each text change cancels the activity's pending
 * search runnable and schedules an UpdateViewRunnable with the trimmed text 300 ms later.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.text.Editable;
import android.text.TextWatcher;

class SelectMemsTextWatcher implements TextWatcher {
    final SelectMemsActivity activity;

    SelectMemsTextWatcher(SelectMemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Removing first means only text left unchanged for 300 ms is searched: typing "a" then
        // "ab" quickly runs one search, for "ab".
        activity.handlerContactAdapter.removeCallbacks(activity.searchMem);
        activity.searchMem = activity.new UpdateViewRunnable(s.toString().trim());
        activity.handlerContactAdapter.postDelayed(activity.searchMem, 300);
    }
}
