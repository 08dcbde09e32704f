/*
 * Saves the hot-group switch state into the activity's ssoPref under isShowHotGroupSpace and
 * commits it at once; nothing else on screen changes here.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.widget.CompoundButton;

class HotGroupCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingSystemActivity activity;

    /**
     * 热门圈子
     */
    HotGroupCheckListener(final SettingSystemActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView,
                                 final boolean isChecked) {
        activity.ssoPref.putBoolean("isShowHotGroupSpace",
                isChecked);
        activity.ssoPref.commit();
    }
}
