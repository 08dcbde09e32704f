/*
 * Debounces the search box of ContactFragment. Each text change cancels the fragment's pending
 * search runnable and schedules a new ListUpdateRunnable with the trimmed text 300 ms later.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.text.Editable;
import android.text.TextWatcher;

class ContactListTextWatcher implements TextWatcher {
    final ContactFragment fragment;

    ContactListTextWatcher(ContactFragment fragment) {
        this.fragment = fragment;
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
        fragment.handler.removeCallbacks(fragment.searchMem);
        fragment.searchMem = fragment.new ListUpdateRunnable(s.toString().trim());
        fragment.handler.postDelayed(fragment.searchMem, 300);
    }
}
