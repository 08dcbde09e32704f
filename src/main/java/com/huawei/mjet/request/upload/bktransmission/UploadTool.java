package com.huawei.mjet.request.upload.bktransmission;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Helpers of the document (EDM) transfer requests.
 */
public class UploadTool {

    /** The parameters as "k1=v1&k2=v2" (keys sorted), Base64 encoded: the value of "hw_edm_code". */
    public static String getHw_upload_code(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        try {
            return Base64.encodeToString(sb.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
