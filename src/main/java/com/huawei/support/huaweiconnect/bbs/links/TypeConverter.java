/*
 * Converts a text value to the Java type a field declares, covering String, the common number
 * types, boolean and Date; any other type yields null.
 */
package com.huawei.support.huaweiconnect.bbs.links;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TypeConverter
{
    private static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static Object convert(Class<?> type, String value) throws ParseException
    {
        if (type == String.class)
        {
            return value;
        }
        if ((type == int.class) || (type == Integer.class))
        {
            // Numbers are trimmed first, so " 42 " becomes 42. A null value throws
            // NullPointerException, and non-numeric text throws NumberFormatException.
            return Integer.valueOf(value.trim());
        }
        if ((type == long.class) || (type == Long.class))
        {
            return Long.valueOf(value.trim());
        }
        if ((type == boolean.class) || (type == Boolean.class))
        {
            // Only "true" in any case, or "1", gives true; "yes" or "0" gives false.
            return Boolean.valueOf("true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim()));
        }
        if ((type == double.class) || (type == Double.class))
        {
            return Double.valueOf(value.trim());
        }
        if ((type == float.class) || (type == Float.class))
        {
            return Float.valueOf(value.trim());
        }
        if (type == Date.class)
        {
            // A new formatter is built on each call, and the value is not trimmed; text that does
            // not match the pattern raises ParseException.
            return new SimpleDateFormat(DATETIME_FORMAT).parse(value);
        }
        return null;
    }
}
