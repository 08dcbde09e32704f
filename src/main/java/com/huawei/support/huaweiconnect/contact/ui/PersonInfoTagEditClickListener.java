/*
 * Opens InputActivity to edit the personal tag text of the member shown in
 * ContactPersonInfoActivity. The editor is prefilled with the current text and titled from
 * resources, and its result returns to the activity under request code 2.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.content.Intent;
import android.view.View;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.activityutils.InputActivity;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

/**
 * 编辑个性标签
 */
class PersonInfoTagEditClickListener implements View.OnClickListener {
    /**
     * ContactPersonInfoActivity
     */
    final ContactPersonInfoActivity personInfoActivity;

    /**
     * @param personInfoActivity ContactPersonInfoActivity
     */
    PersonInfoTagEditClickListener(ContactPersonInfoActivity personInfoActivity) {
        this.personInfoActivity = personInfoActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(personInfoActivity, InputActivity.class);
        // The current uid is passed as a string. Type extra 2 and request code 2 mark the tag, as
        // against 1 in the signature editor. contactMember must be loaded before a click because
        // its tag text is read.
        intent.putExtra("userId", new StringBuilder(String.valueOf(GroupSpaceApplication.getCurrentUid())).toString());
        intent.putExtra("type", 2);
        intent.putExtra("status", 1);
        intent.putExtra("content", personInfoActivity.contactMember.getPersonText());
        intent.putExtra("title", personInfoActivity.getResources().getString(R.string.mysetting_person_tag));
        personInfoActivity.startActivityForResult(intent, 2);
    }
}
