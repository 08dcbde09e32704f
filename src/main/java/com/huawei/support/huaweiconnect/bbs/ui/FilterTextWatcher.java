/*
 * Debounces search input for TopicShareMemActivity. Each text change cancels the pending search
 * task on the activity's handler and schedules a new one for the trimmed text.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.text.Editable;
import android.text.TextWatcher;

class FilterTextWatcher implements TextWatcher
{
    final TopicShareMemActivity activity;

    FilterTextWatcher(TopicShareMemActivity activity)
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
        activity.handlerContactAdapter.removeCallbacks(activity.searchMemShare);
        activity.searchMemShare = activity.new UpdateViewTask(s.toString().trim());
        // Only text left unchanged for 300 ms is searched; typing "a" and then "ab" quickly runs
        // just the "ab" task.
        activity.handlerContactAdapter.postDelayed(activity.searchMemShare, 300);
    }
}
