/*
 * Opens InputActivity to edit the user's personal tag text. It sends the uid as a string, the
 * current text from contactMember and a localized title, and asks for a result with request code
 * 4.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.content.Intent;
import android.view.View;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.activityutils.InputActivity;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

class TagClickListener implements View.OnClickListener {
    final PersonInfoActivity activity;

    TagClickListener(final PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(activity, InputActivity.class);
        intent.putExtra("userId", "" +
                GroupSpaceApplication.getCurrentUid());
        intent.putExtra("type", 2);
        // contactMember is read on every click, so it must already be set when the view is
        // clickable.
        intent.putExtra("content", activity.contactMember.getPersonText());
        intent.putExtra("title", activity.getResources().getString(
                R.string.mysetting_person_tag));
        activity.startActivityForResult(intent, 4);
    }
}
