package com.huawei.support.huaweiconnect.common.dialog;

/**
 * Constants shared by the message screens.
 */
public class GroupSpaceConstants
{
    public enum MessageCategory
    {
        PERSONAL, TOPIC, SYSTEM
    }
}
