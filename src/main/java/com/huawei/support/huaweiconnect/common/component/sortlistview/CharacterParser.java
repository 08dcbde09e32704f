package com.huawei.support.huaweiconnect.common.component.sortlistview;

import java.io.UnsupportedEncodingException;

/**
 * Chinese characters to pinyin initials (GB2312 level-1 characters are ordered by pinyin),
 * used for the A-Z index of the contact lists. Other characters are kept.
 */
public class CharacterParser
{
    /** Start (area * 100 + position) of each initial in GB2312. */
    private static final int[] SECTION_START = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
        3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};

    private static final char[] INITIALS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
        'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    private static CharacterParser instance = new CharacterParser();

    public static CharacterParser getInstance()
    {
        return instance;
    }

    /**
     * Pinyin initial of one character, or the character itself when it has none.
     */
    private char convertChar(char c)
    {
        if (c < 0x80)
        {
            return c;
        }
        byte[] bytes;
        try
        {
            bytes = String.valueOf(c).getBytes("GB2312");
        }
        catch (UnsupportedEncodingException e)
        {
            return c;
        }
        if (bytes.length != 2)
        {
            return c;
        }
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < INITIALS.length; i++)
        {
            if (code >= SECTION_START[i] && code < SECTION_START[i + 1])
            {
                return INITIALS[i];
            }
        }
        return c;
    }

    /**
     * Spelling of a whole string; never empty ("#" for an empty input).
     */
    public String getSelling(String chs)
    {
        if (chs == null || chs.length() == 0)
        {
            return "#";
        }
        StringBuilder sb = new StringBuilder(chs.length());
        for (int i = 0; i < chs.length(); i++)
        {
            sb.append(convertChar(chs.charAt(i)));
        }
        return sb.toString();
    }

    public String getSellingChs(String chs)
    {
        return getSelling(chs);
    }

    public String convert(String str)
    {
        return getSelling(str);
    }

    public String convertStr(String str)
    {
        return getSelling(str);
    }
}
