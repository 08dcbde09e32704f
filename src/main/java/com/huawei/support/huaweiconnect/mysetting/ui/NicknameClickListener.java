/*
 * Opens InputActivity to edit the current user's nickname. It passes the user name, the current
 * nickname as prefilled content and a localized title, and waits for a result with request code 5.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.content.Intent;
import android.view.View;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.activityutils.InputActivity;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

class NicknameClickListener implements View.OnClickListener {
    final PersonInfoActivity activity;

    NicknameClickListener(final PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(activity, InputActivity.class);
        // This editor is keyed by user name, while the sign and tag editors pass the numeric uid
        // as a string.
        intent.putExtra("userId", GroupSpaceApplication.getCurrentUserName());
        intent.putExtra("type", 3);
        intent.putExtra("content", activity.contactMember.getNickname());
        intent.putExtra("title", activity.getResources().getString(
                R.string.mysetting_person_info_nickname));
        activity.startActivityForResult(intent, 5);
    }
}
