package com.huawei.support.huaweiconnect.message.setting;

import io.rong.imlib.RongIMClient;

/**
 * Dismisses the loading dialog whichever way the operation ends. Only success also closes the host
 * activity.
 */
class DismissLoadingOperationCallback extends RongIMClient.OperationCallback {
    final FriendMultiChoiceFragment fragment;

    DismissLoadingOperationCallback(FriendMultiChoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        if (fragment.mLoadingDialog != null) {
            fragment.mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onSuccess() {
        if (fragment.mLoadingDialog != null) {
            fragment.mLoadingDialog.dismiss();
        }
        fragment.getActivity().finish();

    }
}
