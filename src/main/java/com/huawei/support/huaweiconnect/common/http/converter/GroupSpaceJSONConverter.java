/*
 * Parses the response as JSON and accepts it only when its success field reads true, turning every
 * other answer into an HttpExecption.
 */
package com.huawei.support.huaweiconnect.common.http.converter;

import com.huawei.support.huaweiconnect.common.http.async.HttpExecption;
import com.huawei.support.huaweiconnect.common.utils.StringUtils;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupSpaceJSONConverter extends JsonResponeseConverter{

    @Override
    public JSONObject convert(InputStream content) throws HttpExecption {
        JSONObject result = super.convert(content);
        if(result == null){
            throw new HttpExecption(30606, "");
        }else{
            try {
                // success is compared as text, so both the boolean true and the string "true"
                // pass; when success is absent, getString in the next branch throws JSONException,
                // reported as 30607.
                if(result.has("success") && "true".equalsIgnoreCase(result.getString("success"))){
                    return result;
                   }else if("false".equalsIgnoreCase(result.getString("success")) 
                           && result.has("status") 
                           && StringUtils.isNoBlank(result.getString("status")) 
                           && !result.getString("status").equals("null")){
                       // A status such as "401" becomes the exception code, which HttpAsyncTask
                       // passes to onFail; a non-numeric status makes getInt throw, which ends as
                       // 30607.
                       int status = result.getInt("status");
                       throw new HttpExecption(status, "");
                   }else if("false".equalsIgnoreCase(result.getString("success")) 
                           && StringUtils.isNoBlank(result.getString("resultmsg"))){
                       // A missing resultmsg field throws JSONException here and yields 30607
                       // rather than 30605.
                       throw new HttpExecption(30605, result.getString("resultmsg"));
                   }else{
                       throw new HttpExecption(30605, "");
                   } 
            } catch (JSONException e) {
                throw new HttpExecption(30607, "");
            }
        }
       
    }
}
