/*
 * Saves what a multi-role login returns. It stores the result, clears the previous user's data
 * when the user has changed, and either keeps or clears the name and password depending on the
 * login setting. In both cases it then saves the user info.
 */
package com.huawei.mjet.login.multiform.multi;

import android.content.Context;

import com.huawei.mjet.core.encode.MPEncode;
import com.huawei.mjet.login.multiform.intranet.MPDealIntranetLogin;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginUserInfo;
import com.huawei.mjet.utility.Commons;

public class MPDealMultiRoleLogin extends MPDealIntranetLogin {

  public MPDealMultiRoleLogin(Context context) {
    super(context);
  }

  @Override
  protected void clearLastUserData(Context context, String userName) {

  }

  @Override
  public void saveUserAndPassword(MPLoginResult loginResult) {
    setLoginResult(loginResult);

    MPLoginUserInfo userInfo = loginResult.getLoginUserInfo();
    if (userInfo != null) {
      /** clear last login user's saved data */
      if ("".equals(Commons.getAESKey(getContext()))
          || !new MPMultiRoleLoginManager(getContext(), null,
          null).getSavedLoginName().equals(userInfo.getUserName())) {
        clearLastUserData(getContext(), userInfo.getUserName());
      }
    }

    if (getLoginSetting().isSaveUserAndPassword()) {
      super.saveRSAPassword(userInfo);

      // In non-RSA mode the password is replaced with its AES-encrypted form, using the user's AES
      // key, before the local and shared saves. Those saves therefore store the encrypted text.
      if (!getLoginSetting().isRSAPassword()) {
        String password = userInfo.getUserPassword();
        String aesEncodePassword = MPEncode.getAESEncryptLocal(
            userInfo.getUserAESKey(), password);
        userInfo.setUserPassword(aesEncodePassword);
      }

      saveUserAndPasswordForLocal(userInfo);
      saveUserAndPasswordForShare(getContext(), userInfo);
    } else {
      // When saving is turned off, any previously saved password is cleared.
      new MPMultiRoleLoginManager(getContext(), null).clearSavedUserPassword();
    }

    super.saveUserInfoForLocal(userInfo);
  }
}
