/*
 * Updates the group member list screen from member requests. Code 100 shows the refreshing view,
 * 102 reports a network error, and 1011 parses the JSON reply into ContactMember objects for the
 * activity's setHeaderView.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MemberHandler extends Handler {
    final GroupMemberListActivity activity;
        MemberHandler(GroupMemberListActivity dest) {
            this.activity=dest;
        }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:// 开始请求网络
                // The spinner appears only while the adapter is empty, so later page loads don't
                // cover rows already shown.
                if (activity.groupMemberListAdapter.getCount() == 0) {
                    activity.refeshingView.setVisibility(View.VISIBLE);
                }
                break;
            case 102:
                activity.refeshingView.setVisibility(View.GONE);
                // A network failure passes -1 to stop, while an empty reply passes 0.
                activity.memberListView.stop(-1);
                CommonUtils.showMsg(activity.context, activity.getResources().getString(R.string.groupspace_error_network));
                break;
            case 1011:
                activity.refeshingView.setVisibility(View.GONE);
                String jsonStr = msg.getData().getString("data");
                try {
                        // A blank reply skips parsing entirely, and stop is not called.
                        if (StringUtils2.isNoBlank(jsonStr)) {
                        JSONObject dataJson = new JSONObject(jsonStr);
                        // getJSONArray throws JSONException when "data" is absent or not an array.
                        // The catch below only logs it.
                        JSONArray array = dataJson.getJSONArray("data");
                            if (array == null || array.length() <= 0) {
                                activity.memberListView.stop(0);
                                break;
                            }

                        List<ContactMember> mbs;
                        mbs = JsonUtils.listParser(array, ContactMember.class);
                        boolean isNotEmpty = mbs != null && !mbs.isEmpty();

                        if (isNotEmpty) {
                                // The examine entry needs privilege 1, and has_new_member also
                                // needs a pending count above zero. For example, 3 pending members
                                // shows it and 0 does not.
                                if (activity.hasCheckUserPrivilege == 1) {
                                    activity.new_member_examine.setVisibility(View.VISIBLE);
                                    if (activity.memberNumForCheck > 0) {
                                        activity.has_new_member.setVisibility(View.VISIBLE);
                                    }
                            }
                            activity.setHeaderView(mbs);
                        } else {
                                activity.memberListView.stop(mbs.size());
                        }
                    }
                } catch (JSONException e) {
                        LogUtil.getIns(GroupSpaceTopicListActivity.class).e(e.getMessage());
                }
                break;
            default:
                break;
        }

    }
}
