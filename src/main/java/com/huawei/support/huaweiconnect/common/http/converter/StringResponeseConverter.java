/*
 * Reads an input stream fully as UTF-8 text, returning an empty string for a null stream and null
 * when decoding or reading fails.
 */
package com.huawei.support.huaweiconnect.common.http.converter;

import com.huawei.support.huaweiconnect.common.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class StringResponeseConverter implements ResponseConverter<InputStream, String>{
    
    private LogUtils logUtil = LogUtils.getIns(StringResponeseConverter.class);

    @Override
    public String convert(InputStream content){
        try {
            StringBuffer stringBuffer = new StringBuffer();
            BufferedReader rd = null;
            if (content != null) {
                InputStreamReader inputreader = new InputStreamReader(content, "UTF-8");
                rd = new BufferedReader(inputreader);
                // Up to 1024 chars are read at a time, and only the n chars actually read are
                // appended; a 2500-char body needs at least three reads.
                char[] line = new char[1024];
                int n = -1;
                while ((n = rd.read(line)) != -1) {
                    stringBuffer.append(line, 0, n);
                }
                // The reader is closed only after the stream ends, and closing it also closes the
                // stream passed in.
                rd.close();
            }
            return stringBuffer.toString();
        } catch (UnsupportedEncodingException e) {
            logUtil.e(" UnsupportedEncodingException ");
        }catch (IOException e) {
            logUtil.e(" IOException ");
        }
        return null;
    }
}
