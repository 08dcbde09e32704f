/*
 * Turns a login response into an MPLoginResult. The JSON status and user fields are read first,
 * and only when that step accepts the response are the SSO cookie, response headers and expiry
 * details added. Header MS_LOGIN_FLAG supplies an AES key that is saved; header MS_LATEST_VERSION,
 * when present, sets the upgrade type and enables reading the upgrade text, check flag, checksum
 * and log-upload switch from the JSON. A JSONException stops parsing, and the partly filled result
 * is still returned.
 */
package com.huawei.mjet.login.multiform.intranet;

import android.content.Context;

import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MPLOGIN登录请求结果解析器
 * 
 * @Context 登录请求结果解析的具体实现
 */
public class MPIntranetLoginRequestParser {

	/**
	 * 解析登录请求的结果
	 * 
	 * @param context
	 * @param mpHttpResult
	 * @param jsonObject
	 * @return
	 */
	public static MPLoginResult parseLoginRequestResult(Context context, MPHttpResult mpHttpResult,
			JSONObject jsonObject) {
		// The result is created up front and returned even when the JSON is null or a
		// JSONException interrupts parsing.
		MPLoginResult mutlLoginResult = new MPLoginResult(mpHttpResult);

		try {
			if (jsonObject != null && getLoginUserInfo(mutlLoginResult,jsonObject)) {

				Map<String, List<String>> headers = mpHttpResult.getHeaders();
				mutlLoginResult.getLoginUserInfo().setUserCookie(Commons.getSSOCookie(context));
				dealResponseHeaders(context, headers, mutlLoginResult,jsonObject);
				getExpireInfo(mutlLoginResult, jsonObject);
			}
		} catch (JSONException e) {
			LogTools.e(e);
		}

		return mutlLoginResult;
	}

	private static void dealResponseHeaders(Context context, Map<String, List<String>> headers,
			MPLoginResult mutlLoginResult,JSONObject jsonObject) throws JSONException{
		
		// Only the first header value is used; an empty value leaves both the stored key and the
		// result's key untouched.
		List<String> aesList = headers.get("MS_LOGIN_FLAG");
		if (aesList != null && aesList.size() >= 1) {
			String aesKey = aesList.get(0);
			if (null == aesKey || "".equals(aesKey)) {
			} else {
				Commons.saveAESKey(context, aesKey);
				mutlLoginResult.getLoginUserInfo().setUserAESKey(aesKey);
			}
		}

		List<String> versionList = headers.get("MS_LATEST_VERSION");
		if (versionList != null && versionList.size() >= 1) {
			String versionString = versionList.get(0);
			boolean upgradeOptional = true;

			// A value of "1", or null, sets upgrade type 0, and any other value sets 1; for
			// example "2" gives 1.
			if (null == versionString || "1".equals(versionString.toString())) {
				upgradeOptional = false;
			}
			// 是否需要升级
			if (upgradeOptional) {
				mutlLoginResult.getClientUpgradeInfo().setUpgradeType(1);
			} else {
				mutlLoginResult.getClientUpgradeInfo().setUpgradeType(0);
			}

			// 获取升级信息
			if (jsonObject.has("LatestVerContent")) {
				mutlLoginResult.getClientUpgradeInfo().setUpgradeInfo(jsonObject.getString("LatestVerContent"));
			}
			
			// valid标识网络库是否需要校验
			if (jsonObject.has("valid")) {
				// NeedCheckValid can only be set to true here; "0" or any other value leaves it as
				// the result was constructed.
				if("1".equals(jsonObject.getString("valid"))){
					mutlLoginResult.getClientUpgradeInfo().setNeedCheckValid(true);
				}
			}
			
			// 获取网络库信息
			if (jsonObject.has("clientMD5")) {
				mutlLoginResult.getClientUpgradeInfo().setClientMD5(jsonObject.getString("clientMD5"));
			}
			// 获取日志上传开关
			if (jsonObject.has("isUploadLog")) {
				Commons.setIsUploadLog(context, jsonObject.getBoolean("isUploadLog"));
			}
		}
	}

	private static void getExpireInfo(MPLoginResult mpLoginResult, JSONObject jsonObject) throws JSONException{

		if (jsonObject.has("expired") && null != mpLoginResult) {

			String expiredInfo = jsonObject.getString("expired");

			mpLoginResult.getAccountExpiredInfo().setExpired(true);
			mpLoginResult.getAccountExpiredInfo().setExpiredInfo(expiredInfo);

			// When the text contains ")", everything up to and including the last ")" is dropped,
			// so "(a)(b)soon" becomes "soon"; otherwise the full text is kept.
			int index = expiredInfo.indexOf(")");
			if (index != -1) {
				expiredInfo = expiredInfo.substring(expiredInfo.lastIndexOf(")") + 1);
				mpLoginResult.getAccountExpiredInfo().setExpiredInfo(expiredInfo);
			}
		}
	}

	/**
	 * Returns true for "successed" and for any other status except "failed", and copies the
	 * profile fields in both cases, but only "successed" marks the login a success. "failed" flags
	 * a credential error and returns false, as does a missing "login" key, so header and expiry
	 * handling run only for accepted statuses.
	 */
	private static boolean getLoginUserInfo(MPLoginResult mutlLoginResult, JSONObject jsonObject) throws JSONException{
		boolean bDeal = false;
		String loginStatus = null;
		if (jsonObject.has("login")) {
			loginStatus = jsonObject.getString("login");
		}

		if (loginStatus != null) {
			if ("successed".equals(loginStatus)) {
				bDeal = true;
				mutlLoginResult.setLoginSuccuss(true);
			} else if ("failed".equals(loginStatus)) {
				mutlLoginResult.setUserNameOrPasswordError(true);
				return bDeal;
			}
			bDeal = true;

			if (jsonObject.has("userType")) {
				mutlLoginResult.getLoginUserInfo().setUserType(
						jsonObject.getString("userType"));
			}
			if (jsonObject.has("userNameEN")) {
				mutlLoginResult.getLoginUserInfo().setUserNameEN(
						jsonObject.getString("userNameEN"));
			}
			if (jsonObject.has("userNameZH")) {
				mutlLoginResult.getLoginUserInfo().setUserNameZH(
						jsonObject.getString("userNameZH"));
			}
			if (jsonObject.has("userCN")) {
				mutlLoginResult.getLoginUserInfo().setUserCN(jsonObject.getString("userCN"));
			}

			if (jsonObject.has("dynamicPublicRSAKey")) {
				String rsaKey = jsonObject.getString("dynamicPublicRSAKey");
				// An empty RSA key is ignored and the result's key stays unset.
				if (null != rsaKey && !"".equals(rsaKey)) {
					mutlLoginResult.getLoginUserInfo().setDynamicPublicRSAKey(rsaKey);
				}

			}
		}
		return bDeal;
	}
}
