/*
 * Builds name and uid arrays for the owner row and passes them, with the clicked view, to
 * setPopWindow. Names come from the owner text and uids from the view's tag, both split on
 * semicolons in the same order. For example, "A;B" and "u1;u2" give {A, B} and {u1, u2}.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

class OwnerClickListener implements View.OnClickListener{
    final GroupSpaceDetailActivity activity;
    OwnerClickListener(GroupSpaceDetailActivity dest) {
        this.activity=dest;
    }
    @Override
    public void onClick(View v) {
        String text = "" ;

        String[] names = null;
        String[] uids = null;
        switch (v.getId()) {
            case R.id.rl_groupspace_owner:
                text = activity.groupspace_owner.getText().toString();
                // A blank owner text returns before any popup. Other view ids reach setPopWindow
                // with both arrays null.
                if (StringUtils2.isBlank(text)) {
                    return;
                }

                String uidString = activity.groupspace_owner.getTag().toString(); //多个以分号分隔
                if (text != null) {
                    names = text.split(";");
                }

                uids = uidString.split(";");
                break;
            default :
                break;
        }

        activity.setPopWindow(names, uids, v);
    }
}
