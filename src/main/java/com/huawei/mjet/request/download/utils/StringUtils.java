package com.huawei.mjet.request.download.utils;

import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.MD5;

import java.io.FileInputStream;
import java.io.IOException;

public class StringUtils {

    /** url with the parameter string appended as a query; also the key of a download. */
    public static String getUrlWithParams(String url, String params) {
        if (params == null || params.length() == 0) {
            return url;
        }
        if (url == null) {
            return params;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + params;
    }

    /** True when no MD5 is given or the file's MD5 equals it (ignoring case). */
    public static boolean checkDownloadFileMD5Str(String filePath, String md5) {
        if (md5 == null || md5.trim().length() == 0) {
            return true;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(filePath);
            String fileMd5 = MD5.md5sum(in);
            return md5.trim().equalsIgnoreCase(fileMd5);
        } catch (IOException e) {
            LogTools.e(StringUtils.class.getSimpleName(), "[Method:checkDownloadFileMD5Str] " + e.getMessage(), e);
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogTools.e(StringUtils.class.getSimpleName(), e.getMessage(), e);
                }
            }
        }
    }
}
