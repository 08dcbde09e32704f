/*
 * Logs the user out from the exit dialog. It closes and drops the shared dialog, clears the
 * session id, cancels all notifications and finishes activities through ActivityNavigator. It then
 * signs out of RongIM when that module is on and opens LoginActivity.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.support.huaweiconnect.login.ui.LoginActivity;
import com.huawei.support.huaweiconnect.main.ActivityNavigator;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.service.SessionUtil;

import io.rong.imkit.RongIM;

class LogoutClickListener implements View.OnClickListener {
  final MySettingFragment fragment;

  LogoutClickListener(MySettingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    MySettingFragment.photoWindow.dismiss();
    // Nulling the static field makes the next showAlertDialog build a fresh dialog instead of
    // reshowing this one.
    MySettingFragment.photoWindow = null;
    SessionUtil.getInstanse(fragment.getActivity()).removeSessionId();
    NotificationManager notificationManager = (NotificationManager) fragment.ctx
        .getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.cancelAll();
    // 关闭应用
    ActivityNavigator.getInstance().finish();
    
    // RongIM logout runs only when the application enables that module and RongIM returns an
    // instance.
    if(GroupSpaceApplication.getInstanse().isOpenRongCloudModle()){
      if(RongIM.getInstance() != null){
        RongIM.getInstance().logout();//退出登录
      }
    }
    Intent i = new Intent(fragment.ctx, LoginActivity.class);
    fragment.ctx.startActivity(i);
  }
}
