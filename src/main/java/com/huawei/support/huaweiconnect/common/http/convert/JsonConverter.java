/*
 * Reads the whole stream as text through StreamStringConverter and parses it with
 * JsonUtils.jsonObjectFormat. A blank body becomes ApiException 30606, and any other
 * non-ApiException failure becomes ApiException 10400.
 */
package com.huawei.support.huaweiconnect.common.http.convert;

import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.http.client.ApiException;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 将流转换为JSONOBjbect
 *
 * 
 */
public class JsonConverter implements Converter<InputStream, JSONObject> {

	@Override
	public JSONObject convert(InputStream s) throws ApiException {
		try {
			String result = new StreamStringConverter().convert(s);
			if (StringUtils2.isBlank(result)) {
				throw new ApiException(30606, "");
			} else {
				return JsonUtils.jsonObjectFormat(result);
			}
		} catch(ApiException fe){
			// Rethrown as is, so the 30606 code above is not replaced by the catch-all 10400
			// below.
			throw fe;
		}catch (Exception e) {
			throw new ApiException(10400, "");
		}
	}

	
	
	

}
