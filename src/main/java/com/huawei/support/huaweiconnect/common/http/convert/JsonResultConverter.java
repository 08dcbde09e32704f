/*
 * Adds a check of the parsed object's "success" field: the text "true" (any case) returns the
 * object, and anything else goes to resultCheck, which turns the reply into an ApiException.
 */
package com.huawei.support.huaweiconnect.common.http.convert;

import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.http.client.ApiException;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResultConverter extends JsonConverter{

	/**
	 * Throws on every branch. A non-blank "status" other than the text "null" becomes that integer
	 * code. Otherwise a non-blank "resultmsg" gives 30605, carrying the whole JSON text when
	 * "data" is non-blank and the message alone otherwise. Anything else gives 30605 with an empty
	 * message.
	 */
	private void resultCheck(JSONObject jsonObj) throws JSONException, ApiException{
		if("false".equalsIgnoreCase(jsonObj.getString("success")) && jsonObj.has("status")
				&& StringUtils2.isNoBlank(jsonObj.getString("status"))  && !jsonObj.getString("status").equals("null")){
			int rlt = jsonObj.getInt("status");
			throw new ApiException(rlt,"");
		}else if ("false".equalsIgnoreCase(jsonObj.getString("success"))  && StringUtils2.isNoBlank(jsonObj.getString("resultmsg"))){
			if(jsonObj.has("data")){
				if(StringUtils2.isNoBlank(jsonObj.getString("data")))
					throw new ApiException(30605,jsonObj.toString());
				else
					throw new ApiException(30605,jsonObj.getString("resultmsg")); 
			}else{
				throw new ApiException(30605,jsonObj.getString("resultmsg"));
			}
		}else{
			throw new ApiException(30605,"");
		}
	}
	
	@Override
	public JSONObject convert(InputStream s) throws ApiException {
		
		JSONObject result = super.convert(s);

		if (result == null) {
			throw new ApiException(30606, "");
		} else {
			try {
				if (result.has("success") && "true".equalsIgnoreCase(result.getString("success"))) {
					return result;
				} else {
					resultCheck(result);
				}
			} catch (JSONException e) {
				// Missing keys, such as no "success" inside resultCheck, or a non-integer status
				// arrive here and become code 30607.
				throw new ApiException(30607, "");
			}
		}

		return result;
	}
	
}
