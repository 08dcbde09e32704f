/*
 * Turns a login response into an MPLoginResult. It combines the JSON body with the HTTP headers.
 * getLoginUserInfo reads the login status and user fields first. Only if it returns true does the
 * parser attach the saved SSO cookie, read the headers (AES key, upgrade info) and read the expiry
 * info. With a null JSON body the result only wraps the HTTP result. A JSONException at any step
 * is logged, and the partly filled result is still returned.
 */
package com.huawei.mjet.login.multiform.multi;

import android.content.Context;

import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MPMultiRoleLoginRequestParser {

	public static MPLoginResult parseRequestResult(Context context, MPHttpResult result,
			JSONObject jsonObj) {
		   
		MPLoginResult loginResult = new MPLoginResult(result);
		if(null != jsonObj){
		  try {
			  if(getLoginUserInfo(loginResult, jsonObj)){
			  
				  Map<String, List<String>> headers = result.getHeaders();		      
				  // The cookie comes from the locally saved SSO cookie, not from this response's
				  // headers.
				  loginResult.getLoginUserInfo().setUserCookie(Commons.getSSOCookie(context));
				  /** save ms_login_flag as AESKey and read upgrade info */
				  dealResponseHeaders(context, headers, loginResult,jsonObj);
				  getExpireInfo(loginResult, jsonObj);
			  }
		  } catch (JSONException e) {
			LogTools.e(e);
		  }
		  
		}
		return loginResult;
	}
	
	/**
	 * extract account expire information from JSONObject
	 * @param result  object of MPLoginResult
	 * @param obj     object of loginResult JSON
	 * @throws JSONException 
	 */
	private static void getExpireInfo(MPLoginResult result, JSONObject obj) throws JSONException{
		
		// Any "expired" key marks the account as expired. The message is first stored whole and
		// then cut to the text after the last ")". For example, "(a)(b)expires soon" becomes
		// "expires soon".
		if(obj.has("expired")){
		  String expird = obj.getString("expired");
		    
			result.getAccountExpiredInfo().setExpired(true);
			result.getAccountExpiredInfo().setExpiredInfo(expird);
			
			 if(expird.indexOf(")") != -1){
			   expird = expird.substring(expird.lastIndexOf(")") + 1);
			   result.getAccountExpiredInfo().setExpiredInfo(expird);
			 }
		} 
	}
	
	/**
	 * extract login status and user information from JSONObject
	 * @param result object of MPLoginResult
	 * @param jsonObj object of loginResult JSON
	 * @return false if login failed or no login status, true otherwise
	 * @throws JSONException
	 */
	private static boolean getLoginUserInfo(MPLoginResult result, JSONObject jsonObj) throws JSONException{
	  String login = jsonObj.getString("login");
	  
	  if(null == login) return false;
	  
	  // "successed" sets login success. "failed" flags a name or password error and returns false,
	  // so nothing else is parsed. Any other status sets neither flag but still parses the fields
	  // and returns true.
	  if ("successed".equals(login)) {
		result.setLoginSuccuss(true);
	  } else if ("failed".equals(login)) {
		result.setUserNameOrPasswordError(true);
		return false;
	  }
	  
	  if (jsonObj.has("userType")) {
		result.getLoginUserInfo().setUserType(jsonObj.getString("userType"));
	  }
	  if(jsonObj.has("userNameEN")){
		result.getLoginUserInfo().setUserNameEN(jsonObj.getString("userNameEN"));
	  }
	  if (jsonObj.has("userNameZH")) {
		result.getLoginUserInfo().setUserNameZH(jsonObj.getString("userNameZH"));
	  }
	  if (jsonObj.has("userCN")) {
		result.getLoginUserInfo().setUserCN(jsonObj.getString("userCN"));
	  }
	  if (jsonObj.has("userScope")) {
        result.getLoginUserInfo().setUserScope(jsonObj.getString("userScope"));
	  }
	  
	  // The dynamic RSA public key is stored only when it is present and non-empty.
	  if(jsonObj.has("dynamicPublicRSAKey")){
		//RSA public key for login security and encrypting password
		String result_st = jsonObj.getString("dynamicPublicRSAKey");
		if(result_st != null && !"".equals(result_st)){
		  result.getLoginUserInfo().setDynamicPublicRSAKey(result_st);
		}
	  }
	  
	  return true;
	}
		
	private static void dealResponseHeaders(Context context, Map<String, List<String>> headers, 
			MPLoginResult result, JSONObject jsonObj) throws JSONException{
		List<String> object = headers.get("ms_login_flag");
		// The first value of ms_login_flag, if non-empty, is saved both to preferences and to the
		// user info as the AES key.
		if(object != null && object.size() >= 1){
			String aesKey = object.get(0);
			if(aesKey != null && !"".equals(aesKey)){
				Commons.saveAESKey(context, aesKey);
				result.getLoginUserInfo().setUserAESKey(aesKey);
			}
		}
		
		// A header value of "1" gives upgrade type 0; any other non-null value, such as "2", gives
		// 1. The JSON upgrade fields below are read only when this header is present.
		object = headers.get("MS_LATEST_VERSION");
		if(object != null && object.size() >= 1){
			 String STR_MS_LATEST_VERSION = object.get(0);
			    boolean value = STR_MS_LATEST_VERSION != null && !"1".equals(STR_MS_LATEST_VERSION
			          .toString());
			    if (value) {
			      result.getClientUpgradeInfo().setUpgradeType(1);
			    } else {
			      result.getClientUpgradeInfo().setUpgradeType(0);
			    }
			    
			    if(jsonObj.has("LatestVerContent")){
			      result.getClientUpgradeInfo().setUpgradeInfo(jsonObj.getString("LatestVerContent"));
			    }
			    if(jsonObj.has("valid")){
			      // NeedCheckValid is set only when "valid" is exactly "1"; any other value leaves
			      // it untouched.
			      if("1".equals(jsonObj.getString("valid"))){
			        result.getClientUpgradeInfo().setNeedCheckValid(true);
			      }
			    }
			    if(jsonObj.has("clientMD5")){
			        result.getClientUpgradeInfo().setClientMD5(jsonObj.getString("clientMD5"));
			    }
		}
	}
}
