/*
 * Runs on the picker's single-thread executor: reloads stored members filtered by the current
 * search text into dataList, then sends MSG_LOAD_DATA (1) to handlerContactAdapter.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import com.huawei.support.huaweiconnect.contact.entity.ContactMember;

import java.util.List;

class LoadMembersTask implements Runnable {
    final SelectMemsActivity activity;

    LoadMembersTask(SelectMemsActivity switchOptionActivity) {
        activity = switchOptionActivity;
    }

    @Override
    public void run() {
        List<ContactMember> ms = activity.controller.loadAllMemberLocal(activity.mClearEditTextSelectMems.getText().toString());
        activity.dataList.clear();
        activity.dataList.addAll(ms);
        activity.handlerContactAdapter.sendEmptyMessage(1);
    }
}
