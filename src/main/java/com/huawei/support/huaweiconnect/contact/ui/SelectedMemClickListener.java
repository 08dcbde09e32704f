/*
 * Tapping a selected-member chip uses its uid tag to remove the chip from the strip and to clear
 * the same member's selection in the adapter.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.view.View;

/**
 * 已选择的成员 点击
 */
class SelectedMemClickListener implements View.OnClickListener {
    final SelectMemsActivity activity;

    SelectedMemClickListener(SelectMemsActivity switchOptionActivity) {
        activity = switchOptionActivity;
    }

    @Override
    public void onClick(View v) {
        activity.delUser(v.getTag().toString());
        activity.adapter.delSelected(v.getTag().toString());
    }
}
