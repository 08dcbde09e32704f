/*
 * Carries out member-selection commands for SelectMemsActivity on the handler's thread. Code 22
 * returns the adapter's selected ids and names to the caller and closes the activity. Codes 24 and
 * 32 add or remove the member in msg.obj. Codes 20 and 18 call hideandrequest, and 18 also clears
 * the search text; other codes are ignored.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.contact.entity.ContactMember;

import java.util.ArrayList;

/**
 * 选择成员消息处理
 */
class SelectMemsResultHandler extends Handler{
    /**
     * SelectMemsActivity
     */
    final SelectMemsActivity selectMemsActivity;

    /**
     * @param activity SelectMemsActivity
     */
    SelectMemsResultHandler(SelectMemsActivity activity) {
        this.selectMemsActivity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 22:// 返回已选成员
            Intent intent = new Intent();
            Bundle mBundle = new Bundle();
            // Ids go under data and names under dataName in the result extras. setResult runs
            // before finish so the result is set when the activity closes.
            ArrayList<String> arraylist = selectMemsActivity.adapter.getSelectedContactMemberId();
            ArrayList<String> arrayName = selectMemsActivity.adapter.getSelectedContactMemberName();
            mBundle.putStringArrayList("data", arraylist);
            mBundle.putStringArrayList("dataName", arrayName);
            intent.putExtras(mBundle);
            selectMemsActivity.setResult(Activity.RESULT_OK, intent);
            selectMemsActivity.finish();
            break;
        case 24:// 添加成员
            ContactMember member3 = (ContactMember)msg.obj;
            // A null obj is skipped. Otherwise the whole member is added, whereas removal at code
            // 32 needs only its uid.
            if (member3 != null) {
                selectMemsActivity.addUser(member3);
            }
            break;
        case 32:// 移除成员
            ContactMember member4 = (ContactMember)msg.obj;
            if (member4 != null) {
                selectMemsActivity.delUser(member4.getUid());
            }
            break;
        case 20:
            selectMemsActivity.hideandrequest();
            break;
        case 18:
            selectMemsActivity.hideandrequest();
            selectMemsActivity.mClearEditTextSelectMems.setText("");
            break;
        }
    }

}
