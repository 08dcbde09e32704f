/*
 * Receives MySettingController replies as messages and applies them to the fragment it holds,
 * writing its contactMember, getSign and text views directly. msg.what picks the case. User data
 * arrives in the message Bundle under "data", and sign-in data arrives as a HashMap in msg.obj.
 * Unknown codes are ignored.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.contact.storage.ContactMemberDao;

import java.util.HashMap;

/**
 * 自定义handler
 *
 */
class MySettingHandler extends Handler {
    final MySettingFragment fragment;

    MySettingHandler(MySettingFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 获取用户信息
            case 1011:
                // A null parcel means the reply carried no member, so the name falls back to the
                // default label, the photo is cleared and a network error toast is shown.
                fragment.contactMember = msg.getData().getParcelable("data");
                if (fragment.contactMember == null) {
                    fragment.uname.setText(fragment.ctx.getResources().getString(
                            R.string.login_username));
                    ImageCache.setImage(null,
                            fragment.myaccount_photo, "photo");
                    CommonUtils.showMsg(
                            fragment.ctx, fragment.ctx.getResources().getString(R.string.groupspace_error_network));
                } else {
                    // A loaded member redraws the header and is saved through ContactMemberDao, so
                    // the next setData can show it from the database.
                    fragment.setPersonInfoView();
                    new ContactMemberDao(fragment.ctx, null).updateMember(fragment.contactMember);
                }
                break;
            case 102:
                // 没数据
                fragment.logUtil.d(fragment.ctx.getResources().getString(
                        R.string.mjet_nodata));
                break;

            // 返回当前是否签到成功
            case 3: {
                HashMap<String, Object> info = (HashMap<String, Object>) msg.obj;
                // isSignIn is read through string concatenation; 1 means already signed and reuses
                // showSignedInfo, and any other value shows the not-yet-signed labels.
                int isSignIn = Integer.parseInt("" + info.get("isSignIn"));
                // 已签到
                if (isSignIn == 1) {
                    fragment.showSignedInfo(info);
                } else {
                    fragment.tv_signe.setText(fragment.ctx.getResources().getString(
                            R.string.mysetting_signe));
                    fragment.tv_signe.setTextColor(fragment.ctx.getResources()
                            .getColor(R.color.operate_fail));
                    String meSignedText = fragment.ctx.getResources().getString(
                            R.string.mysetting_sign_have_not);
                    fragment.tv_signe_integral.setText(meSignedText);
                    fragment.tv_signe_integral.setTextColor(fragment.ctx.getResources().getColor(
                            R.color.operate_sucess));
                }
            }
            break;
            // 签到——获取用户签到信息失败
            case 4:
                CommonUtils.showMsg(fragment.ctx, fragment.ctx.getResources().getString(
                        R.string.mysetting_get_sign_fail));
                break;

            // 签到——用户签到数据请求成功。主要显示签到积分信息与已签到天数
            case 5: {
                HashMap<String, Object> info = (HashMap<String, Object>) msg.obj;
                // getSignedInfo skips a null map. getSign is cleared after the call, so
                // showSignedInfo has already used the flag to decide on the dialog.
                fragment.getSignedInfo(info);
                fragment.getSign = false;
            }
            break;

            // 签到——签到失败,用户已签到，显示相关说明，不请求
            case 6: {
                HashMap<String, Object> entry = (HashMap<String, Object>) msg.obj;
                fragment.getSignedInfo(entry);
                fragment.getSign = false;
            }
            break;

            // 网络异常
            case 7: {
                HashMap<String, Object> entry = (HashMap<String, Object>) msg.obj;
                // A null map or a blank resultmsg shows nothing, but getSign is still cleared so
                // the sign row can be tapped again.
                if (entry != null) {
                    String msgs = (String) entry.get("resultmsg");
                    if (StringUtils2.isNoBlank(msgs)) {
                        CommonUtils.showMsg(fragment.ctx, msgs);
                    }
                }
                fragment.getSign = false;
            }
            break;

            default:
                break;
        }
    }
}
