/*
 * Sends profile, nickname and sign-in requests by HTTP POST and reports each reply as a Message on
 * the Handler passed to the constructor. Each request method builds a URL from the server address
 * plus an action flag or a configured path, fills a parameter map and passes a callback that holds
 * this controller. Later the callback posts a result code, sometimes with a Bundle or an object,
 * through the shared handler or through sendMessage. The handler must be non-null, because the
 * sign-in methods call obtainMessage on it at once and every callback posts to it.
 */
package com.huawei.support.huaweiconnect.mysetting.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;
import com.huawei.support.huaweiconnect.common.http.HttpRequests;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;

import java.util.HashMap;
import java.util.Map;

public class MySettingController {

    // 签到信息获取成功
    public static final int GET_SIGN_SUCCESS = 3;
    // 签到信息获取失败
    public static final int GET_SIGN_FAIL = 4;
    // 签到成功
    public static final int SUMBIT_SIGN_SUCCESS = 5;
    // 签到失败
    public static final int SUMBIT_SIGN_FAIL = 6;

    /**
     * Posted by the sign-in callback when a failed submit carries no text or when the reply cannot
     * be read as the expected JSON.
     */
    public static final int SUMBIT_SIGN_FAIL_NULL = 7;

    /**
     * Shared with the callbacks, which log parse errors through it.
     */
    LogUtil logUtil = LogUtil.getIns(MySettingController.class);

    /**
     * Package-visible so the callbacks can obtain and post messages on it directly.
     */
    Handler handler;

    public MySettingController(Handler handler) {
        this.handler = handler;
    }

    /**
     * 获取个人信息
     * 
     * @param userId
     *            用户名或id
     */
    public void getUserInfo(final String userId) {

        ContactMember contactmember = new ContactMember();

        String url = "";
        Map<String, Object> reqparams = new HashMap<String, Object>();

        url = GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag=gethome";
        if (userId != null) {
            // An all-digit id is sent as uid and anything else as username: "10086" sends uid and
            // "alice" sends username. An empty string does not match \d+, so it sends an empty
            // username. A null id sends no parameter at all.
            if (userId.matches("\\d+")) {
                reqparams.put("uid", userId);
            } else {
                reqparams.put("username", userId);
            }
        }

        // POST请求
        HttpRequests.post(url, reqparams, new UserInfoCallback(this));

    }

    /**
     * 更新用户信息
     *
     * @param type
     *            更新类型
     * @param content
     *            更新内容
     */
    public void saveUserInfo(final int type, String content) {

        String url = "";
        Map<String, Object> reqparams = new HashMap<String, Object>();

        url = GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag=changeMemberByUserId";
        // 报文体
        reqparams.put("type", type);
        reqparams.put("content", content);

        // POST请求
        HttpRequests.post(url, reqparams, new SaveInfoCallback(this));
    }

    /**
     * 判断昵称是否合法
     * @param username 用户名
     * @return
     */
    public boolean checkRegular(String username) {
        // The blank check runs first, so a null name never reaches matches. The pattern accepts 2
        // to 24 characters drawn from U+4E00–U+9FA5 (CJK ideographs), ASCII letters, digits,
        // underscore and dot, so "ab_1" passes while "a" or "a b" fails.
        boolean isOk = !StringUtils2.isBlank(username) && username.matches("[\u4E00-\u9FA5A-Za-z0-9_.]{2,24}");
        return isOk;
    }

    /**
     * 更新用户头像
     * 
     * @param context
     */
    public void updataUserInfo(final Context context) {

        // Nothing is sent to the server here; only receivers registered with the local broadcast
        // manager in this process hear about the change.
        Intent intent = new Intent();
        intent.setAction("activity.updata.photo.succeed");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    /**
     * 修改昵称
     * 
     * @param uid
     * @param nickname
     */
    public void changeNickname(final String uid, final String nickname) {
        String url = GroupSpaceConfig.getContext().getServerUrl()
                + GroupSpaceConfig.getContext().getValueByKey("URL_CHANGENICKNAME").toString();

        Map<String, Object> reqparams = new HashMap<String, Object>();
        reqparams.put("uid", uid);
        reqparams.put("nickname", nickname);
        // The nickname travels with the callback so that the success message can carry the new
        // value.
        HttpRequests.post(url, reqparams, new NicknameCallback(this, nickname));
    }

    public void getSignInfo() {
        String url = GroupSpaceConfig.getContext().getServerUrl()
                + GroupSpaceConfig.getContext().getValueByKey("URL_GETSIGNINSTATUS").toString();
        Map<String, Object> reqparams = new HashMap<String, Object>();

        // The message is obtained now and filled in by the callback, which sets what and obj
        // before sending it.
        Message message = handler.obtainMessage();
        HttpRequests.post(url, reqparams, new SignInfoCallback(this, message));
    }

    public void sumbitSign() {
        String url = GroupSpaceConfig.getContext().getServerUrl()
                + GroupSpaceConfig.getContext().getValueByKey("URL_SIGNIN").toString();
        Map<String, Object> reqparams = new HashMap<String, Object>();

        Message message = handler.obtainMessage();
        HttpRequests.post(url, reqparams, new SubmitSignCallback(this, message));
    }

    protected void sendMessage(int what, Bundle bundle) {
        // With a null bundle the message carries only its what code.
        Message message = handler.obtainMessage(what);
        if(bundle != null) {
            message.setData(bundle);
        }
        handler.sendMessage(message);
    }
}
