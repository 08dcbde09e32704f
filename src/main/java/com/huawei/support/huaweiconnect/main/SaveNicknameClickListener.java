/*
 * Click handler that stores, under IS_JUMP_SET_NICKNAME, the current uid joined to 1 with a comma
 * (uid "abc" gives "abc,1") and then closes the nickname screen.
 */
package com.huawei.support.huaweiconnect.main;

import android.view.View;

import com.huawei.support.huaweiconnect.common.preference.GsPreferences;

class SaveNicknameClickListener implements View.OnClickListener {

    final NicknameActivity nicknameActivity;

    SaveNicknameClickListener(NicknameActivity nicknameActivity) {
        this.nicknameActivity = nicknameActivity;
    }

    @Override
    public void onClick(View v) {
        String str = GroupSpaceApplication.getCurrentUid() + "," + 1;
        new GsPreferences(nicknameActivity.context).putString("IS_JUMP_SET_NICKNAME", str)
                .commit();
        // The screen closes only after the preference has been committed.
        nicknameActivity.finish();
    }
}
