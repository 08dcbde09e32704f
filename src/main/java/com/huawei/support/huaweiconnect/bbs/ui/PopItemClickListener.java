/*
 * Opens a profile for the name picked from the owner popup. The item text is the key into the
 * activity's userNames map, so the uid comes from that lookup rather than from position.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.contact.ui.ContactPersonInfoActivity;

// popwindow item点击监听事件
// 点击item跳转到个人信息界面
class PopItemClickListener implements CommonUtils.PhotoChooseCallback {

    final GroupSpaceDetailActivity activity;

    PopItemClickListener(GroupSpaceDetailActivity dest) {
        this.activity=dest;
    }

    @Override
    public void click(int position, String item) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", activity.userNames.get(item));
        Intent intent = new Intent(activity.context,ContactPersonInfoActivity.class);
        intent.putExtras(bundle);
        activity.context.startActivity(intent);
    }
}
