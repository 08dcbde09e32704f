/*
 * Reads the whole response as a UTF-8 string through StringResponeseConverter and hands it to
 * JsonUtils.jsonObjectFormat.
 */
package com.huawei.support.huaweiconnect.common.http.converter;

import com.huawei.support.huaweiconnect.common.http.async.HttpExecption;
import com.huawei.support.huaweiconnect.common.utils.StringUtils;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.io.InputStream;

import org.json.JSONObject;

public class JsonResponeseConverter implements ResponseConverter<InputStream, JSONObject>{

    @Override
    public JSONObject convert(InputStream content) throws HttpExecption {
       String result;
       
       try {
           ResponseConverter<InputStream, String> converter = new StringResponeseConverter();
            result = converter.convert(content);
            if(StringUtils.isBlank(result)){
                throw new HttpExecption(30606, "");
            }else{
                return JsonUtils.jsonObjectFormat(result);
            }
       } catch (HttpExecption e) {
           // HttpExecption is rethrown unchanged so that the 30606 for a blank body keeps its
           // code; the clause below maps any other exception from reading or formatting to 10400.
           throw e;
       }catch (Exception e) {
             throw new HttpExecption(10400, ""); 
        }
    }    
}
