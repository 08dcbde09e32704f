/*
 * Launches InputActivity to edit the user's personal signature. It passes the uid as a string, the
 * current signature, its sigcode as extra and a title, with request code 3 so the result comes
 * back to PersonInfoActivity.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.content.Intent;
import android.view.View;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.activityutils.InputActivity;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

class SignClickListener implements View.OnClickListener {
    final PersonInfoActivity activity;

    SignClickListener(final PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(activity, InputActivity.class);
        // Prefixing "" turns the uid into a String, so the extra is stored as a string rather than
        // a number.
        intent.putExtra("userId", "" +
                GroupSpaceApplication.getCurrentUid());
        intent.putExtra("type", 1);
        intent.putExtra("content", activity.contactMember.getPersonalSign());
        intent.putExtra("extra", activity.contactMember.getSigcode());
        intent.putExtra("title", activity.getResources().getString(
                R.string.mysetting_person_sign));
        activity.startActivityForResult(intent, 3);
    }
}
