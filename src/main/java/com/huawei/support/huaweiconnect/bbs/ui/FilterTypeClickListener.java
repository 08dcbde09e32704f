/*
 * Opens the activity's filter popup as a drop-down anchored beneath whichever view was clicked.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

class FilterTypeClickListener implements View.OnClickListener {

    final AllGroupsActivity activity;

    FilterTypeClickListener(AllGroupsActivity dest) {
        this.activity=dest;
    }

    @Override
    public void onClick(View v) {
        activity.popWindow.showAsDropDown(v);
    }
}
