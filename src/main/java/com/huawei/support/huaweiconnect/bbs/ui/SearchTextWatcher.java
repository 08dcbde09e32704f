/*
 * Debounces member search input for GroupSpaceInviteActivity. Each text change cancels the queued
 * SearchRunnable and schedules a new one for the trimmed text after 300 ms.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher
{
    final GroupSpaceInviteActivity activity;

    SearchTextWatcher(GroupSpaceInviteActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // The removal must come before the reassignment, because the field is the only handle on
        // the queued task; overwriting it first would leave the old search scheduled.
        activity.handlerContactAdapter.removeCallbacks(activity.searchMemShare);
        activity.searchMemShare = activity.new SearchRunnable(s.toString().trim());
        activity.handlerContactAdapter.postDelayed(activity.searchMemShare, 300);
    }
}
