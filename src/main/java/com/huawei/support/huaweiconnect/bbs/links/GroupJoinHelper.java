/*
 * Drives joining and leaving a group space for one GroupSpace and keeps an optional join button in
 * step with its join state. Join requests go through GroupJoinRequest, with JoinGroupHandler as
 * the default reply handler. Leaving goes through a confirmation dialog whose confirm listener
 * asks GroupSpaceController to quit, with QuitGroupHandler as the default reply handler. Those
 * handlers read this helper's package-visible context, groupSpace and callbacks, and send the
 * local "activity.join.or.out.groupspace" broadcast. In this code, isJoined 1 means joined and 2
 * means pending review, and joinType 0 means joining without review. The setters return this for
 * chaining.
 */
package com.huawei.support.huaweiconnect.bbs.links;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.request.GroupJoinRequest;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.DialogHelper;

/**
 * 微社区加入圈子帮助类
 * 
 */
public class GroupJoinHelper {

    /** context */
    Context context;

    /** 微社区实体 */
    GroupSpace groupSpace;

    /** 加入圈子的操作按钮 */
    private TextView joinBtn = null;

    /** 如果没有提供具体样式的话默认是否是用微社区统一的审核中样式背景 */
    private boolean isSetDefaultCheckingBg = false;

    /**
     * 加入成功回调
     */
    JoinSuccessCallback successCallback = null;

    /**
     * Run by JoinGroupHandler after a join succeeds, after its broadcasts have been sent; a null
     * value skips it.
     */
    public static interface JoinSuccessCallback {
        void doAfterJoinSuccess();
    }

    /**
     * Run by JoinGroupHandler when the join reply says the request is pending review; a null value
     * skips it.
     */
    CheckingCallback checkingCallback = null;

    public static interface CheckingCallback {
        void doAfterChecking();
    }

    /**
     * 加入圈子操作Handler
     */
    private Handler joinGroupSpaceHandler = new JoinGroupHandler(this);

    /**
     * 退出圈子handler
     */
    private Handler quitGroupSpaceHandler = new QuitGroupHandler(this);

    /**
     * 构造
     */
    public GroupJoinHelper(Context context, GroupSpace groupSpace) {
        // Leaves joinBtn null. setBtnDisplayStatus then does nothing, and setJoinBtnText requires
        // setJoinBtn to be called first.
        this.context = context;
        this.groupSpace = groupSpace;
    }

    public GroupJoinHelper(Context context, GroupSpace groupSpace, TextView joinBtn) {
        this.context = context;
        this.groupSpace = groupSpace;
        this.joinBtn = joinBtn;
    }

    /**
     * 发送加入或退出圈子广播
     */
    final void sendJoinOrOutGroupBroadcast() {
        // Goes through the local broadcast manager, so only receivers registered in this app
        // process get it. The intent carries no extras.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent joinOrOutGroupReceiver = new Intent();
        joinOrOutGroupReceiver.setAction("activity.join.or.out.groupspace");
        localBroadcastManager.sendBroadcast(joinOrOutGroupReceiver);
    }

    /**
     * 为按钮设置显示的提示文字
     * 
     * @param joinType 加入圈子的方式
     * @param btnJoinGroupSpace 加入按钮
     */
    public static void setJoinBtnTextByJointype(int joinType, TextView btnJoinGroupSpace) {
        // 根据不同的类型设置加入的文字
        if (0 == joinType) {
            // Join type 0 shows the join-now text; any other type shows the text for a join that
            // needs review.
            btnJoinGroupSpace.setText(R.string.bbs_all_group_join_now);
        } else {
            btnJoinGroupSpace.setText(R.string.bbs_all_group_join_check);
        }
    }

    /**
     * joinGroupSpace
     */
    public void joinGroup() {
        // Uses the helper's own JoinGroupHandler, so replies update this helper's GroupSpace and
        // button and fire its callbacks.
        GroupJoinRequest groupJoinRequest = new GroupJoinRequest(context, joinGroupSpaceHandler);
        joinGroup(groupJoinRequest);
    }

    /**
     * 加入圈子
     * 
     * @param responseHandler 响应处理
     */
    public void joinGroup(Handler responseHandler) {

        // With a caller-supplied handler, none of JoinGroupHandler's state update, broadcasts or
        // callbacks run unless that handler does them itself.
        GroupJoinRequest groupJoinRequest = new GroupJoinRequest(context, responseHandler);
        joinGroup(groupJoinRequest);
    }

    public void joinGroup(GroupJoinRequest groupJoinRequest) {
        // 判断加入圈子的方式
        if (0 == groupSpace.getJoinType()) {
            // The progress dialog appears only when the context is an EditableActivity;
            // JoinGroupHandler cancels it on any reply.
            if (context instanceof EditableActivity) {
                ((EditableActivity) context).showProgressDialog();
            }

            groupJoinRequest.obtainJoinGroupSpace(groupSpace.getGroupSpaceId(), "");
        } else if (2 == groupSpace.getIsJoined()) {
            // 加入圈子审核中，直接返回，给出提示信息
            CommonUtils.showMsg(context, context.getResources().getString(R.string.join_group_checking));
        } else {
            // 需要请求原因
            DialogHelper.addGroupReasonAlertDialog(context, groupJoinRequest, groupSpace.getGroupSpaceId());
        }
    }

    /**
     * 退出圈子 quitGroupSpace
     */
    public void quitGroupSpace() {
        // Uses the helper's QuitGroupHandler for the reply.
        quitGroupSpace(quitGroupSpaceHandler);
    }

    /**
     * 显示退出圈子确认对话框
     */
    public void quitGroupSpace(Handler responseHandler) {
        // Nothing is sent until the user confirms. QuitConfirmListener sends the request with
        // responseHandler, and the cancel listener does nothing beyond the dialog closing.
        AlertDialog.Builder groupQuitBuilder = new AlertDialog.Builder(context);
        groupQuitBuilder.setTitle(R.string.bbs_all_group_quit_group);
        groupQuitBuilder.setMessage(R.string.bbs_exit_group_msg);
        groupQuitBuilder.setPositiveButton(R.string.System_Exit_OK, new QuitConfirmListener(this, responseHandler));
        groupQuitBuilder.setNegativeButton(R.string.System_Exit_CANCEL, new QuitCancelListener(this));
        groupQuitBuilder.create().show();

    }

    /**
     * 根据加入圈子的状态来设置按钮的显示状态
     */
    public GroupJoinHelper setBtnDisplayStatus() {
        // Only state 2 (pending review) disables the button and sets its text. Every other state
        // re-enables it and leaves text and background unchanged, so pair this with
        // setJoinBtnText.
        if (joinBtn != null) {
            switch (groupSpace.getIsJoined()) {
                case 2:
                    joinBtn.setEnabled(false);
                    joinBtn.setText(R.string.bbs_all_group_checking);

                    // The disabled background is applied only after opting in through
                    // setIsUseDefaultCheckingBg(true).
                    if (isSetDefaultCheckingBg) {
                        joinBtn.setBackgroundResource(R.drawable.select_topiclist_button_disable);
                    }
                    break;

                default:
                    joinBtn.setEnabled(true);
                    break;
            }
        }

        return this;
    }

    /**
     * 是否设置默认的审核中样式
     * 
     * @param isSetDefaultCheckingBg
     */
    public GroupJoinHelper setIsUseDefaultCheckingBg(boolean isSetDefaultCheckingBg) {
        this.isSetDefaultCheckingBg = isSetDefaultCheckingBg;

        return this;
    }

    /**
     * 设置加入按钮
     */
    public GroupJoinHelper setJoinBtn(TextView joinBtn) {
        this.joinBtn = joinBtn;

        return this;
    }

    /**
     * 使用默认的已加入文字设置按钮文字
     */
    public GroupJoinHelper setJoinBtnText() {
        // The quit text doubles as the label for an already-joined group.
        return setJoinBtnText(R.string.bbs_all_group_quit);
    }

    /**
     * 根据加入状态设置按钮文字
     * 
     * @param joinText 已加入时显示的文字
     */
    public GroupJoinHelper setJoinBtnText(int joinText) {
        // State 1 shows joinText, state 2 the checking text, and any other state the join text.
        // joinBtn must be non-null here.
        if (1 == groupSpace.getIsJoined()) {
            joinBtn.setText(joinText);
        } else if (2 == groupSpace.getIsJoined()) {
            joinBtn.setText(R.string.bbs_all_group_checking);
        } else {
            joinBtn.setText(R.string.bbs_all_group_join);
        }

        return this;
    }

    /**
     * @param successCallback
     */
    public GroupJoinHelper setJoinSuccessHandler(JoinSuccessCallback successCallback) {

        this.successCallback = successCallback;

        return this;
    }

    /**
     * @param checkingCallback
     */
    public GroupJoinHelper setJoinCheckingHandler(CheckingCallback checkingCallback) {
        this.checkingCallback = checkingCallback;

        return this;
    }
}
