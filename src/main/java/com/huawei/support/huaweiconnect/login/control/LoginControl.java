/*
 * Sends login and password-reset requests to URLs read from HttpContext and reports the results
 * through a caller-supplied Handler or a toast. One shared instance is kept, and each getInstance
 * call replaces its context and handler, so results go to whichever caller asked last, even for
 * requests already in flight when their callbacks run. normalLogin signals success with message
 * code 3, thirdPartyLogin with the platform type, and resetPassword only logs; every failure shows
 * the error code through ErrorCodeUtil.
 */
package com.huawei.support.huaweiconnect.login.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.support.huaweiconnect.common.http.HttpContext;
import com.huawei.support.huaweiconnect.common.http.HttpResponeCallback;
import com.huawei.support.huaweiconnect.common.http.HttpUtil;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.service.ErrorCodeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginControl {

    private Context context;

    private Handler handler = null;

    private static LoginControl instance = null;

    private LoginControl(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * The first call creates the instance; later calls reuse it and overwrite both fields.
     */
    public static LoginControl getInstance(Context context, Handler handler) {
        if (instance == null) {
            instance = new LoginControl(context, handler);
        } else {
            instance.context = context;
            instance.handler = handler;
        }
        return instance;
    }

    public void normalLogin(String userName, String password) {
        // The endpoint is the server base URL joined with the configured URL_LOGIN path; both
        // login kinds share it and are told apart by userType.
        String url = HttpContext.getContext().getServerUrl() +
                HttpContext.getContext().getValueByKey("URL_LOGIN").toString();

        //设置接口需求参数
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("userName", userName);
        jsonParams.put("password", password);
        jsonParams.put("userType", "self");

        HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.i("info", result.toString());
                // Success sends only the what code 3; the response body is logged but not passed
                // on.
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ErrorCodeUtil.toastMsg(context, errorCode);
            }
        });
    }

    public void thirdPartyLogin(ContactMember member, final int type) {
        String url = HttpContext.getContext().getServerUrl() +
                HttpContext.getContext().getValueByKey("URL_LOGIN").toString();

        //设置接口需求参数
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("userName", member.getUid());
        jsonParams.put("nickName", member.getUserName());
        jsonParams.put("userType", "thirdParty");

        // Types 0, 1 and 2 map to "qq", "weibo" and "wechat"; any other type sends an empty
        // platform.
        String platform = "";
        switch (type) {
            case 0:
                platform = "qq";
                break;
            case 1:
                platform = "weibo";
                break;
            case 2:
                platform = "wechat";
                break;
            default:
                break;
        }
        jsonParams.put("platform", platform);

        HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.i("info", result.toString());
                // The handler receives the login type itself as msg.what, so a third-party type of
                // 3 would look the same as a normal login's success.
                Message msg = handler.obtainMessage();
                msg.what = type;
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ErrorCodeUtil.toastMsg(context, errorCode);
            }
        });
    }

    public void resetPassword(String mobileNum, String language) {
        String url = HttpContext.getContext().getServerUrl() +
                HttpContext.getContext().getValueByKey("URL_RESET").toString();

        //设置接口需求参数
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("mobileNum", mobileNum);
        jsonParams.put("language", language);

        // Success is only logged; no message reaches the handler.
        HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.i("info", result.toString());
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ErrorCodeUtil.toastMsg(context, errorCode);
            }
        });
    }

}
