/*
 * Opens InputActivity to edit the personal signature of the member shown in
 * ContactPersonInfoActivity. The editor is prefilled with the current signature and titled from
 * resources, and its result returns to the activity under request code 1.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.content.Intent;
import android.view.View;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.activityutils.InputActivity;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

/**
 * 编辑个性签名
 */
class PersonInfoSignEditClickListener implements View.OnClickListener {
    /**
     * ContactPersonInfoActivity
     */
    final ContactPersonInfoActivity personInfoActivity;

    /**
     * @param personInfoActivity ContactPersonInfoActivity
     */
    PersonInfoSignEditClickListener(ContactPersonInfoActivity personInfoActivity) {
        this.personInfoActivity = personInfoActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(personInfoActivity, InputActivity.class);
        // The current uid is passed as a string. Type extra 1 and request code 1 mark the
        // signature, as against 2 in the tag editor. contactMember must be loaded before a click
        // because its signature is read.
        intent.putExtra("userId", new StringBuilder(String.valueOf(GroupSpaceApplication.getCurrentUid())).toString());
        intent.putExtra("type", 1);
        intent.putExtra("status", 1);
        intent.putExtra("content", personInfoActivity.contactMember.getPersonalSign());
        intent.putExtra("title", personInfoActivity.getResources().getString(R.string.mysetting_person_sign));
        personInfoActivity.startActivityForResult(intent, 1);
    }
}
