/*
 * Symmetric helpers: encrypt and decrypt run AES/ECB/PKCS5Padding with a 128-bit key built from
 * the first 16 bytes of the seed's SHA-256 digest. The same seed always gives the same key, so
 * data decrypts only with the seed it was encrypted with. No failure throws: null input or any
 * cipher error returns null. The hex helpers turn the cipher bytes into uppercase text and back.
 */
package com.huawei.support.huaweiconnect.login.security;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 with a key derived from a seed (first 16 bytes of its SHA-256).
 */
public class AES
{
    private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

    private static SecretKeySpec getKey(String seed) throws Exception
    {
        // The seed's UTF-8 bytes are hashed, and the 32-byte digest is cut to 16 bytes for
        // AES-128.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
        byte[] key = new byte[16];
        System.arraycopy(hash, 0, key, 0, 16);
        return new SecretKeySpec(key, "AES");
    }

    public static byte[] encrypt(byte[] content, String seed)
    {
        return doFinal(Cipher.ENCRYPT_MODE, content, seed);
    }

    public static byte[] decrypt(byte[] content, String seed)
    {
        return doFinal(Cipher.DECRYPT_MODE, content, seed);
    }

    private static byte[] doFinal(int mode, byte[] content, String seed)
    {
        if (content == null || seed == null)
        {
            return null;
        }
        try
        {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(mode, getKey(seed));
            return cipher.doFinal(content);
        }
        catch (Exception e)
        {
            // A wrong key, bad padding or a missing algorithm all end here as null, so callers
            // cannot tell them apart.
            return null;
        }
    }

    public static String parseByte2HexStr(byte[] buf)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < buf.length; i++)
        {
            // Masking with 0xFF stops sign extension: byte -1 gives "ff", not "ffffffff". A single
            // digit such as "a" for 10 is padded to "0A".
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1)
            {
                sb.append('0');
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    public static byte[] parseHexStr2Byte(String hexStr)
    {
        // Null, empty or odd-length input returns null, and so does any non-hex character below.
        if (hexStr == null || hexStr.length() < 1 || hexStr.length() % 2 != 0)
        {
            return null;
        }
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < result.length; i++)
        {
            int high = Character.digit(hexStr.charAt(i * 2), 16);
            int low = Character.digit(hexStr.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0)
            {
                return null;
            }
            // Values above 127 wrap into negative bytes: "FF" gives 255, which is stored as -1.
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }
}
