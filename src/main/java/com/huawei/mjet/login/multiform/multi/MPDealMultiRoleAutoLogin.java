/*
 * Handles the result of an automatic multi-role login. On success it first sends the crash log and
 * then tells the hosting activity that login succeeded. A wrong name or password, an expired
 * password or any other error falls back to opening the login screen with the stored login option.
 */
package com.huawei.mjet.login.multiform.multi;

import android.content.Context;

import com.huawei.mjet.activity.MPActivity;
import com.huawei.mjet.activity.MPFragmentActivity;
import com.huawei.mjet.login.multiform.model.MPLoginErrorInfo;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.utility.MPUtils;

public class MPDealMultiRoleAutoLogin extends MPDealMultiRoleLogin {

  public MPDealMultiRoleAutoLogin(Context context) {
    super(context);
  }

  @Override
  public void loginSuccess(MPLoginResult loginResult) {
    /** send app crash log at first */
    sendCrashLog();
    // The two instanceof checks are independent. If the context is neither activity type, success
    // only sends the crash log.
    if (getContext() instanceof MPFragmentActivity) {
      ((MPFragmentActivity) getContext()).setCookieTimeOut(true);
      ((MPFragmentActivity) getContext()).loginSucceed();
    }
    if (getContext() instanceof MPActivity) {
      ((MPActivity) getContext()).setCookieTimeOut(true);
      ((MPActivity) getContext()).loginSucceed();
    }
  }

  @Override
  public void dealNameOrPasswordError(MPLoginErrorInfo errorInfo) {
    // Wrong credentials do not trigger a retry here; the user is always sent to the interactive
    // login screen.
    MPUtils.openLoginActivity(getContext(), MPUtils.getLoginOption());
  }

  @Override
  public void dealOtherError(MPLoginResult loginResult) {
    MPUtils.openLoginActivity(getContext(), MPUtils.getLoginOption());
  }

  @Override
  public void passwordExpired(final MPLoginResult result) {
    MPUtils.openLoginActivity(getContext(), MPUtils.getLoginOption());
  }

  @Override
  public void upgradeClient(final MPLoginResult result) {

  }
}
