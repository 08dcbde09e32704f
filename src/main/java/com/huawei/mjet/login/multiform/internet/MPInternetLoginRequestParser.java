/*
 * Turns a login reply into an MPLoginResult in three steps. The JSON body first sets success or
 * failure, the user names, the user type and the dynamic RSA key. Only if that step lets parsing
 * go on are the SSO cookie, the headers and the account-expiry notice read. The "MS_LOGIN_FLAG"
 * header replaces the saved AES key on each login. The "MS_LATEST_VERSION" header decides the
 * upgrade type and unlocks the upgrade fields of the body. Any JSONException stops parsing and
 * returns the result as filled so far.
 */
package com.huawei.mjet.login.multiform.internet;

import android.content.Context;

import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 外网登录请求结果解析类 */
public class MPInternetLoginRequestParser {

    /** 
    * 处理response的返回头中密钥更新信息和客户端升级信息
    */
    private static void dealResponseHeaders(Context context, MPLoginResult result,
            Map<String, List<String>> headers, JSONObject obj) throws JSONException {

        // 密钥更新信息 
        List<String> lists = headers.get("MS_LOGIN_FLAG");
        if (lists != null && lists.size() >= 1) {
            // Only the first header value is used.
            String tempKey = lists.get(0);
            if (tempKey != null && !"".equals(tempKey)) {
                //每次登陆，都更新密钥
                Commons.saveAESKey(context, tempKey);
                result.getLoginUserInfo().setUserAESKey(tempKey);
            }

        }

        // 客户端升级信息
        List<String> isUpradeLists = headers.get("MS_LATEST_VERSION");
        if (isUpradeLists != null && isUpradeLists.size() >= 1) {
            boolean needUpgrade = false;
            String tempIsUpgrade = isUpradeLists.get(0);
            // Any non-null value other than "1" asks for an upgrade: "1" gives type 0, "2" gives
            // type 1, and a null first value gives 0.
            if (tempIsUpgrade != null && !"1".equals(tempIsUpgrade.toString())) {
                needUpgrade = true;
            }

            if (needUpgrade) {
                result.getClientUpgradeInfo().setUpgradeType(1);

            } else {
                result.getClientUpgradeInfo().setUpgradeType(0);
            }

            //【信息】客户端版本对应返回的升级信息      
            if (obj.has("LatestVerContent")) {
                result.getClientUpgradeInfo().setUpgradeInfo(obj.getString("LatestVerContent"));
            }
            //【能否校验】若为1，则为是                 
            if (obj.has("valid") && "1".equals(obj.getString("valid"))) {
                result.getClientUpgradeInfo().setNeedCheckValid(true);
            }
            //【客户端MD5】      
            if (obj.has("clientMD5")) {
                result.getClientUpgradeInfo().setClientMD5(obj.getString("clientMD5"));
            }
            //【是否上传日志】是否允许上传日志   
            if (obj.has("isUploadLog")) {
                // getBoolean throws on a value that cannot be read as a boolean, which ends
                // parsing in parseLoginRequestResult.
                Commons.setIsUploadLog(context, obj.getBoolean("isUploadLog"));
            }
        }
    }

    /** 账号过期提醒 */
    private static void getExpireInfo(MPLoginResult result, JSONObject obj) throws JSONException {
        // 账号过期提醒
        if (obj.has("expired")) {
            String expiredData = obj.getString("expired");
            result.getAccountExpiredInfo().setExpired(true);
            result.getAccountExpiredInfo().setExpiredInfo(expiredData);
            // Keeps the text after the last ")", e.g. "(notice)Expires soon" becomes "Expires
            // soon"; with no ")", the whole string stays.
            if (expiredData.indexOf(")") != -1) {
                String info = expiredData.substring(expiredData.lastIndexOf(")") + 1);
                result.getAccountExpiredInfo().setExpiredInfo(info);
            }
        }

    }

    /** 获取登录的用户信息 */
    private static boolean getLoginUserInfo(MPLoginResult result, JSONObject obj)
            throws JSONException {
        boolean errorFlag = false;
        // A missing "login" field throws, and the result stays unparsed.
        String loginResult = obj.getString("login");
        if (loginResult != null) {
            // A value other than "successed" or "failed" leaves login success unset but still
            // parses the fields below and returns true.
            if ("successed".equals(loginResult)) {
                result.setLoginSuccuss(true);
            } else if ("failed".equals(loginResult)) {
                result.setUserNameOrPasswordError(true);
                // "failed" stops here with false, so no user fields, headers or expiry notice are
                // read.
                return errorFlag;
            }

            //用户名 保存变量
            if (obj.has("userType")) {
                result.getLoginUserInfo().setUserType(obj.getString("userType"));
            }

            if (obj.has("userNameEN")) {
                result.getLoginUserInfo().setUserNameEN(obj.getString("userNameEN"));
            }
            
            // userNameZH 解析
            if (obj.has("userNameZH")) {
                result.getLoginUserInfo().setUserNameZH(obj.getString("userNameZH"));
            }
            
            // userCN 解析
            if (obj.has("userCN")) {
                result.getLoginUserInfo().setUserCN(obj.getString("userCN"));
            }
            
            
            if (obj.has("dynamicPublicRSAKey")) {
                //服务端返回的publicRSAKey
                String dynamicPublicRSAKey = obj.getString("dynamicPublicRSAKey");
                if (dynamicPublicRSAKey != null && !"".equals(dynamicPublicRSAKey)) {

                    result.getLoginUserInfo().setDynamicPublicRSAKey(dynamicPublicRSAKey);
                }
            }

            // true only means parsing may go on, not that the login succeeded.
            errorFlag = true;
        }
        return errorFlag;
    }

    /**
     * 解析登录请求的返回结果
     */
    protected static MPLoginResult parseLoginRequestResult(Context context, MPHttpResult httpResult,
            JSONObject jsonResult) {
        // Built from the HTTP result, so a null body still returns a result object that carries
        // only what the constructor sets.
        MPLoginResult result = new MPLoginResult(httpResult);

        try {
            JSONObject obj = jsonResult;
            if (obj != null) {
                if (getLoginUserInfo(result, obj)) {
                    Map<String, List<String>> headers = httpResult.getHeaders();

                    //用户cookie
                    String tempCookie = Commons.getSSOCookie(context);
                    result.getLoginUserInfo().setUserCookie(tempCookie);

                    dealResponseHeaders(context, result, headers, obj);

                    // 账号过期提醒
                    getExpireInfo(result, obj);

                }
            }
        } catch (JSONException e) {
            LogTools.e(e);
        }

        return result;
    }

}
