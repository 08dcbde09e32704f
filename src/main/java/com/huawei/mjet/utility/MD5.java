/*
 * Computes the MD5 digest of an input stream and writes bytes as lowercase hexadecimal. md5sum
 * reads the stream in 1024-byte chunks into a MessageDigest and passes the 16-byte digest to
 * toHexString.
 */
package com.huawei.mjet.utility;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5 {

    private static final char HEX_DIGITS[] =
            { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * 获取输入流的MD5
     * 
     * @param is 输入流
     * @return MD5字符串，失败时为null
     */
    public static String md5sum(InputStream is) {
        String result = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reading stops when read returns 0 or -1. Any exception makes the method return null,
            // and finally closes the stream whether hashing succeeded or not.
            while ((len = is.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            result = toHexString(digest.digest());
        } catch (Exception e) {
            LogTools.d("error");
            return null;
        } finally {
            try {
                if (null != is) {
                    is.close();
                }
            } catch (IOException e) {
                LogTools.e("MD5", "[method:md5sum]", e);
            }
        }
        return result;
    }

    /**
     * byte[] to String
     * 
     * @param b 字节数组
     * @return String
     */
    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // Masking before the shift avoids sign extension. Byte 0xAB (-85) gives index 10 then
            // 11, so "ab", and each byte yields exactly two characters.
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return sb.toString();
    }
}
