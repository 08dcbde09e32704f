/*
 * Handles replies from the share and contact-loading calls for GroupSpaceInviteActivity. Code
 * 100200 shows a success toast and closes the screen. Codes 100201 and 200300 show failure or
 * permission toasts. Code 110 appends a batch of contacts to the adapter, and 111 only removes the
 * remote-search footer.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;

import java.util.List;

class ControllerHandler extends Handler {

    final GroupSpaceInviteActivity activity;

    ControllerHandler(GroupSpaceInviteActivity dest) {
        this.activity=dest;
    }

    @Override
    public void handleMessage(Message msg) {
        // This runs before the switch, so the progress dialog closes for every code, including
        // unknown ones.
        activity.cancelProgressDialog();
        switch (msg.what) {
            case 100200:
                CommonUtils.showMsg(activity.mContext, activity.getResources().getString(R. string.bbs_groupspace_topic_detail_share_succsss));
                activity.finish();
                break;
            case 100201:
                CommonUtils.showMsg(activity.mContext, activity.getResources().getString(R. string.share_post_faild));
                break;

            case 110:
                activity.hideandrequest();
                List<ContactMember> members = (List<ContactMember>) msg.obj;
                // arg1 is passed to canShowUsername unchanged as its second argument, next to the
                // flag that turns usernames on.
                int isSearch = msg.arg1;
                activity.contactAdapter.canShowUsername(true, isSearch);
                activity.contactAdapter.setKeyWord(activity.mClearEditTextSelectMemsShare.getText().toString().trim());
                if (members != null) {
                    // The current page goes to setData and only then is incremented, so after the
                    // first batch the counter reads 1. A null list leaves the counter unchanged.
                    activity.contactAdapter.setData(members, activity.page);
                    activity.page++;
                    activity.sortListViewSelectMemsShare.stop(members.size());
                } else {
                        CommonUtils.showMsg(activity.mContext, activity.getResources().getString(R.string.groupspace_error_empty_data));
                    // -1 is passed in place of a batch size when no list arrived.
                    activity.sortListViewSelectMemsShare.stop(-1);
                }
                // The loading state is chosen from the adapter's total count, not from this batch.
                // An empty later page therefore still ends in the data state.
                if (activity.contactAdapter.getCount() == 0) {
                    activity.loadViewUtil.endLoading();
                } else {
                    activity.loadViewUtil.endLoadingData();
                }
                activity.sortListViewSelectMemsShare.removeFooterView(activity.remoteView);
                activity.sortListViewSelectMemsShare.setCanFooterPull(true);
                break;

            case 111:
                activity.sortListViewSelectMemsShare.removeFooterView(activity.remoteView);
                break;

            case 200300:
                CommonUtils.showMsg(activity.mContext, activity.getResources().getString(R.string.bbs_tips_topic_no_permission));
                break;
            default:
                break;
        }
    }
}
