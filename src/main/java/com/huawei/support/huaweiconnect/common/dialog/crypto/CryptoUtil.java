package com.huawei.support.huaweiconnect.common.dialog.crypto;

import com.huawei.support.huaweiconnect.login.security.SecurityUtil;

/**
 * Decrypts values stored or sent encrypted with the app key; plain values come back unchanged.
 */
public class CryptoUtil
{
    private static final String SEED = "com.huawei.support.huaweiconnect";

    public static String aesDecrypt(String content)
    {
        return SecurityUtil.aesDecrypt(content, SEED);
    }
}
