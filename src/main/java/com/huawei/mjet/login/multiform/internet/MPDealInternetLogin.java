/*
 * Saves a user's credentials after a successful external-network login. The login setting decides
 * whether the password is kept. If it is, the RSA password is saved first and, unless the setting
 * marks the password as RSA, the password on the user info is swapped for its AES ciphertext
 * before local storage. If it is not, the stored password is cleared through
 * MPInternetLoginManager. The user info is saved in both cases.
 */
package com.huawei.mjet.login.multiform.internet;

import android.content.Context;

import com.huawei.mjet.core.encode.MPEncode;
import com.huawei.mjet.login.multiform.intranet.MPDealIntranetLogin;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginUserInfo;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;

/** 外网登录成功处理类 */
public class MPDealInternetLogin extends MPDealIntranetLogin {
    /**
     * Built from the runtime class, so subclasses such as MPDealInternetAutoLogin log under their
     * own name.
     */
    protected final String LOG_TAG = this.getClass().getSimpleName();

    public MPDealInternetLogin(Context context) {
        super(context);
    }

    /**
     * 清除不属于当前用户的数据
     */
    @Override
    protected void clearLastUserData(Context context, String currentUser){
        // Only logs, so switching users does not remove the previous user's data in this class.
        LogTools.p(LOG_TAG, "[Method:clearLastUserData]");
    }

    /**
     * 保存用户名和密码，非RSA密码时使用AES KEY加密后保存到本地。
     */
    @Override
    public void saveUserAndPassword(MPLoginResult result) {
        LogTools.p(LOG_TAG, "[Method:sendCrashLog]isSaveUserAndPassword-->" + getLoginSetting().isSaveUserAndPassword());
        setLoginResult(result);
        MPLoginUserInfo userInfo = result.getLoginUserInfo();

        // Fires when no AES key is stored or the saved login name differs from this user, e.g.
        // "userA" saved and "userB" now logging in.
        if (userInfo!=null&&(("".equals(Commons.getAESKey(getContext())))||!new MPInternetLoginManager(getContext(), null, null).getSavedLoginName().equals(userInfo.getUserName()))) {
            //若当前KEY为空或用户与上次不同，清除上次用户数据
            clearLastUserData(getContext(),userInfo.getUserName());
        }
        //若设置成记住密码，则变量用于判断是否还可以自动登录，不论是否与上次账户不同都需保存
        if (getLoginSetting().isSaveUserAndPassword()) {
            super.saveRSAPassword(userInfo);
            if (!getLoginSetting().isRSAPassword()) {

                String password = userInfo.getUserPassword();
                // Changes userInfo in place, so saveUserAndPasswordForLocal and
                // saveUserInfoForLocal below receive the ciphertext; saveRSAPassword above still
                // sees the plain password.
                userInfo.setUserPassword(MPEncode.getAESEncryptLocal(userInfo.getUserAESKey(), password));
            }
            saveUserAndPasswordForLocal(userInfo);
        } else {
            // 不记住密码时清除已保存的密码
            new MPInternetLoginManager(getContext(), null, null).clearSavedUserPassword();
        }
        super.saveUserInfoForLocal(userInfo);
    }

}
