/*
 * Wraps AES byte encryption as string helpers: aesEncrypt turns UTF-8 text into a hex string, and
 * aesDecrypt reverses it with the same seed. Both return their input unchanged when the content or
 * seed is null or empty, or when the AES step yields null. A caller cannot tell a failure from a
 * pass-through by the result alone.
 */
package com.huawei.support.huaweiconnect.login.security;

import android.text.TextUtils;

import com.huawei.support.huaweiconnect.common.dialog.LogUtil;

import java.io.UnsupportedEncodingException;

public class SecurityUtil {
    private static final LogUtil logUtils = LogUtil.getIns(SecurityUtil.class);
    private static final String DEFAULT_ENCODE = "UTF-8";

    public static String aesEncrypt(String content, String seed) {
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(seed)) {
            byte[] aesByte = null;
            try {
                aesByte = content.getBytes(DEFAULT_ENCODE);
            } catch (UnsupportedEncodingException e) {
                logUtils.e(e.getMessage());
            }
            byte[] newAesByte = AES.encrypt(aesByte, seed);
            if (null != newAesByte) {
                return AES.parseByte2HexStr(newAesByte);
            }
            // A null cipher result falls through to here, so the plaintext itself is returned.
            return content;
        } else {
            return content;
        }
    }

    public static String aesDecrypt(String content, String seed) {
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(seed)) {
            // Expects the hex form that aesEncrypt produced with the same seed.
            byte[] newContent = AES.parseHexStr2Byte(content);
            byte[] aesByte = AES.decrypt(newContent, seed);
            if (null == aesByte) {
                return content;
            }
            try {
                return new String(aesByte, DEFAULT_ENCODE);
            } catch (UnsupportedEncodingException e) {
                logUtils.e(e.getMessage());
                return content;
            }
        } else {
            return content;
        }
    }
}
