/*
 * Static helpers: a local AES encrypt and decrypt pair that undo each other, and an RSA encrypt
 * for a Base64 X.509 public key. Encryption picks a fresh IV and prefixes it to the cipher text
 * before Base64-encoding; decryption splits it off again. getAESEncryptLocal logs failures and
 * returns an empty string, while the decrypt and RSA methods pass exceptions to the caller.
 */
package com.huawei.mjet.core.encode;

import android.util.Base64;

import com.huawei.mjet.utility.LogTools;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of locally stored values and RSA encryption of the login password.
 * AES output: Base64 of (16 byte IV + AES/CBC/PKCS5Padding cipher text), key = first 16 bytes of SHA-256(key).
 */
public class MPEncode {

    private static final String LOG_TAG = MPEncode.class.getSimpleName();

    private static final String AES_MODE = "AES/CBC/PKCS5Padding";

    private static SecretKeySpec getAESKey(String key) throws Exception {
        // Any key string works: SHA-256 always gives 32 bytes and the first 16 form an AES-128
        // key, so equal strings always give the same key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        byte[] keyBytes = new byte[16];
        System.arraycopy(digest, 0, keyBytes, 0, keyBytes.length);
        return new SecretKeySpec(keyBytes, "AES");
    }

    public static String getAESEncryptLocal(String key, String content) {
        if (key == null || content == null) {
            return "";
        }
        try {
            byte[] iv = new byte[16];
            // A new random IV per call makes two encryptions of the same content differ, so
            // outputs cannot be compared to test equality.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(AES_MODE);
            cipher.init(Cipher.ENCRYPT_MODE, getAESKey(key), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
            // Example: 5 content bytes pad to one 16-byte block, giving 16 + 16 = 32 bytes and 44
            // Base64 characters.
            byte[] result = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, result, 0, iv.length);
            System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            LogTools.e(LOG_TAG, "[Method:getAESEncryptLocal] " + e.getMessage(), e);
            return "";
        }
    }

    public static String getAESDecryptLocal(String key, String content) throws Exception {
        byte[] data = Base64.decode(content, Base64.NO_WRAP);
        // Padding makes every real output at least 32 bytes; lengths from 17 to 31 pass this check
        // but fail later in doFinal.
        if (data.length <= 16) {
            throw new IllegalArgumentException("content is not an AES cipher text");
        }
        Cipher cipher = Cipher.getInstance(AES_MODE);
        cipher.init(Cipher.DECRYPT_MODE, getAESKey(key), new IvParameterSpec(data, 0, 16));
        return new String(cipher.doFinal(data, 16, data.length - 16), "UTF-8");
    }

    /** publicKey: Base64 of an X.509 RSA public key; result: Base64 of the RSA/ECB/PKCS1Padding cipher text. */
    public static String getRSAEncrypt(String publicKey, String content) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 padding limits the content to the key size in bytes minus 11, e.g. 245 bytes for
        // a 2048-bit key, whose output is 256 bytes or 344 Base64 characters.
        return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
