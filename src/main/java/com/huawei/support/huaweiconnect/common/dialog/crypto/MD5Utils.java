/*
 * Returns the lowercase hex MD5 of a string's UTF-8 bytes, which is always 32 characters. It
 * returns null for null input or when MD5 or UTF-8 is unavailable.
 */
package com.huawei.support.huaweiconnect.common.dialog.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hex digest of strings.
 */
public class MD5Utils
{
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String getMD5String(String str)
    {
        if (str == null)
        {
            return null;
        }
        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest)
            {
                // Masking after the shift removes sign extension, so byte -85 (0xAB) gives 'a'
                // then 'b'.
                sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
            }
            return sb.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            return null;
        }
        catch (UnsupportedEncodingException e)
        {
            return null;
        }
    }
}
