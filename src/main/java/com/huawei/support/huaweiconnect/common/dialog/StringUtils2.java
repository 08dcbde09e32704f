/*
 * Date formatting and parsing helpers plus blank-string checks. Each call builds a new
 * SimpleDateFormat with the default locale and time zone, so no formatter state is shared between
 * calls or threads. A null Date argument means the current time. Parse failures are swallowed and
 * give an empty string, null or zero depending on the method. The show* methods take seconds,
 * while getDateTime(long) and getDateTimeBusiness take milliseconds.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat") 
public class StringUtils2 {
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String SHOW_SHORT_DATE_FORMAT = "MM/dd";
    private static final String DATETIME_FORMAT_BUSINESS = "HH:mm:ss";
    private static final String SHOW_DATETIME_FORMAT = "yyyy/MM/dd HH:mm:ss";
    private static final String SHOW_DATETIME_FORMAT_ONE = "yyyy/MM/dd";
    private static LogUtil logUtil = LogUtil
            .getIns(StringUtils2.class);

    /**
     * A null date formats the current day, giving four-digit year, month and day joined by
     * hyphens.
     */
    public static String getDate(Date date) {
        Date calendar;
        if (date == null) {
            calendar = new Date();
        } else {
            calendar = date;
        }
        SimpleDateFormat format = new SimpleDateFormat();
        format.applyPattern(DATE_FORMAT);
        return format.format(calendar);
    }

    /**
     * day may be negative. Calendar.add rolls over months and years, so adding 1 to a month's last
     * day gives the next month's first day.
     */
    public static String getDateStrAddDay(Date date, int day) {
        Date datetime;
        if (date == null) {
            datetime = new Date();
        } else {
            datetime = date;
        }
        Calendar vacationSetTime = Calendar.getInstance();
        vacationSetTime.setTime(datetime);
        vacationSetTime.add(Calendar.DAY_OF_MONTH, day);

        SimpleDateFormat format = new SimpleDateFormat();
        format.applyPattern(DATE_FORMAT);
        return format.format(vacationSetTime.getTime());
    }

    /**
     * time is milliseconds since the epoch, unlike showDateTimeFormat, which takes seconds.
     */
    public static String getDateTime(long time) {
        Date calendar = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat();
        format.applyPattern(DATETIME_FORMAT);
        return format.format(calendar);
    }

    public static String getDateTime(Date date) {
        Date calendar;
        if (date == null) {
            calendar = new Date();
        } else {
            calendar = date;
        }
        SimpleDateFormat format = new SimpleDateFormat();
        format.applyPattern(DATETIME_FORMAT);
        return format.format(calendar);
    }

    /**
     * Keeps only hours, minutes and seconds in 24-hour form and drops the date part of time.
     */
    public static String getDateTimeBusiness(long time) {
        Date calendar = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat();
        format.applyPattern(DATETIME_FORMAT_BUSINESS);
        return format.format(calendar);
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss" text and rewrites only its date with slashes. Parsing is
     * lenient by default and reads a leading match, so text after the seconds is ignored. Null or
     * unparsable input gives an empty string.
     */
    public static String getDateTimeNoHour(String time) {
        if (time == null) {
            return "";
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat();
            format.applyPattern(DATETIME_FORMAT);
            Date date = format.parse(time);
            format.applyPattern(SHOW_DATETIME_FORMAT_ONE);
            return format.format(date);
        } catch (ParseException e1) {
            logUtil.d("public static String getDateTimeNoHour: ParseException ");
            return "";
        }
    }

    /**
     * Same day arithmetic as getDateStrAddDay, but the result keeps the time of day.
     */
    public static String getDateTimeStrAddDay(Date date, int day) {
        Date datetime;
        if (date == null) {
            datetime = new Date();
        } else {
            datetime = date;
        }
        Calendar vacationSetTime = Calendar.getInstance();
        vacationSetTime.setTime(datetime);
        vacationSetTime.add(Calendar.DAY_OF_MONTH, day);

        SimpleDateFormat format = new SimpleDateFormat();
        format.applyPattern(DATETIME_FORMAT);
        return format.format(vacationSetTime.getTime());
    }

    /**
     * Adding 25 hours moves the result to the next day, one hour later. Negative values move it
     * back.
     */
    public static String getDateTimeStrAddHour(Date date, int hour) {
        Date datetime;
        if (date == null) {
            datetime = new Date();
        } else {
            datetime = date;
        }
        Calendar vacationSetTime = Calendar.getInstance();
        vacationSetTime.setTime(datetime);
        vacationSetTime.add(Calendar.HOUR_OF_DAY, hour);

        SimpleDateFormat format = new SimpleDateFormat();
        format.applyPattern(DATETIME_FORMAT);
        return format.format(vacationSetTime.getTime());
    }

    /**
     * Returns null when the text does not parse. A null dateTime is not caught and throws
     * NullPointerException.
     */
    public static Date getFromStr(String dateTime) {
        Date datetime2 = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat();
            format.applyPattern(DATETIME_FORMAT);

            datetime2 = format.parse(dateTime);
        } catch (ParseException e1) {
            logUtil.d("public static Date getFromStr: ParseException ");
        }
        return datetime2;
    }

    /**
     * Returns 0 on a parse failure, which is the same value as the epoch instant itself.
     */
    public static long getTimeFromStr(String dateTime) {
        long datetime2 = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat();
            format.applyPattern(DATETIME_FORMAT);

            datetime2 = format.parse(dateTime).getTime();
        } catch (ParseException e1) {
            logUtil.d("public static long getTimeFromStr: ParseException ");
        }
        return datetime2;
    }

    public static boolean isBlank(String str) {
        // trim removes leading and trailing characters up to U+0020, so a string of only spaces or
        // tabs counts as blank.
        return str == null || "".equals(str.trim());
    }


    public static boolean isNoBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isNoBlankAndNullStr(String str) {
        // Also rejects the literal text "null" in any letter case, such as "NULL".
        return !(isBlank(str) || "null".equalsIgnoreCase(str));
    }

    public static String showDateTimeFormat(long date) {
        // date is seconds, and multiplying by 1000 gives milliseconds. Because date is a long the
        // product is a long, so 2,000,000,000 seconds does not overflow.
        Date calendar = new Date(date * 1000);
        SimpleDateFormat format = new SimpleDateFormat();
        format.applyPattern(SHOW_DATETIME_FORMAT);
        return format.format(calendar);
    }

    /**
     * Keeps both date and time but switches the separators to slashes. Null or unparsable input
     * gives an empty string.
     */
    public static String showDateTimeFormatWithPic(String date) {
        String dateStr = "";
        if (date == null) {
            return dateStr;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat();
            format.applyPattern(DATETIME_FORMAT);
            Date calendar = format.parse(date);

            format.applyPattern(SHOW_DATETIME_FORMAT);
            dateStr = format.format(calendar);

        } catch (ParseException e1) {
            logUtil.d("public static String showDateTimeFormatWithPic: ParseException ");
        }

        return dateStr;
    }

    /**
     * date is in seconds and only month and day are shown, so the year is lost.
     */
    public static String showShortDateFormat(long date) {
        Date calendar = new Date(date * 1000);
        SimpleDateFormat format = new SimpleDateFormat();
        format.applyPattern(SHOW_SHORT_DATE_FORMAT);
        return format.format(calendar);
    }
}
