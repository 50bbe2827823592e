/*
 * Converts between date strings, Date objects and display text with SimpleDateFormat, Locale.CHINA
 * and the default time zone. Parsing goes through getDateFromString, which returns null for null,
 * "null", empty or unparseable text. Formatting a Date that may be null goes through
 * getStringFromDate, which returns an empty string on failure, so many helpers return 0, 1, null
 * or false instead of throwing. The relative labels compare a parsed instant with the current
 * clock, and the IfIn variants switch to an absolute format past a day, a 31-day month or the
 * current year.
 */
package com.renvemex.basic.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimerUtils {

    private static final long MINUTE = 60000L;
    private static final long HOUR = 3600000L;
    private static final long DAY = 86400000L;
    /**
     * A month is a fixed 31 days and YEAR is twelve such months (372 days), so these labels are
     * approximate.
     */
    private static final long MONTH = 2678400000L;
    private static final long YEAR = 32140800000L;
    private static final long SECOND = 1000L;

    /**
     * This field is public and not final, so assigning it changes the pattern that every UTC
     * helper here uses.
     */
    public static String UTC_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    public static String getUTCString() {
        return getCurrentString(UTC_FORMAT);
    }

    /**
     * getString, unlike getStringFromDate, catches nothing, so a date that fails to parse reaches
     * format as null and the exception propagates.
     */
    public static String getUTCString(String date, String format) {
        return getString(getDateFromString(format, date), UTC_FORMAT);
    }

    public static String getUTCString(Date date) {
        return getString(date, UTC_FORMAT);
    }

    /**
     * Tests units from largest to smallest with strict greater-than and truncates by integer
     * division. For example, 5,400,000 ms is more than HOUR but not DAY, so it gives 1 with the
     * hours suffix. Exactly one minute, a future time (negative interval) and an unparseable
     * string (interval 0) all get the just-now label.
     */
    public static String getMsgTimeString(String dateStr) {
        long time = getTimeInterval(dateStr);
        String timeStr;
        if (time > YEAR) {
            timeStr = time / YEAR + "年前";
        } else if (time > MONTH) {
            timeStr = time / MONTH + "个月前";
        } else if (time > DAY) {
            timeStr = time / DAY + "天前";
        } else if (time > HOUR) {
            timeStr = time / HOUR + "个小时前";
        } else if (time > MINUTE) {
            timeStr = time / MINUTE + "分钟前";
        } else {
            timeStr = "刚刚";
        }
        return timeStr;
    }

    /**
     * An unparseable date has interval 0, so it takes the relative branch rather than the
     * formatted one.
     */
    public static String getMsgTimeStringIfInDay(String dateStr, String defaultFormat) {
        long time = getTimeInterval(dateStr);
        String timeStr;
        if (time > DAY) {
            timeStr = getStringFromUTCString(defaultFormat, dateStr);
        } else {
            timeStr = getMsgTimeString(dateStr);
        }
        return timeStr;
    }

    public static String getMsgTimeStringIfInMonth(String dateStr, String defaultFormat) {
        long time = getTimeInterval(dateStr);
        String timeStr;
        if (time > MONTH) {
            timeStr = getStringFromUTCString(defaultFormat, dateStr);
        } else {
            timeStr = getMsgTimeString(dateStr);
        }
        return timeStr;
    }

    /**
     * Decides by calendar year, not elapsed time. An unparseable date fails isCurrentYear and
     * formats to null or an empty string.
     */
    public static String getMsgTimeStringIfInYear(String dateStr, String defaultFormat) {
        String timeStr;
        if (isCurrentYear(dateStr)) {
            timeStr = getMsgTimeString(dateStr);
        } else {
            timeStr = getStringFromUTCString(defaultFormat, dateStr);
        }
        return timeStr;
    }

    public static String getStringFromUTCString(String currentYearFormat, String otherYearFormat, String dateStr) {
        if (isCurrentYear(dateStr)) {
            return getStringFromUTCString(currentYearFormat, dateStr);
        } else {
            return getStringFromUTCString(otherYearFormat, dateStr);
        }
    }

    public static String getCurrentString() {
        return getCurrentString("yyyy-MM-dd HH:mm:ss");
    }

    public static String getCurrentString(String format) {
        return getString(new Date(), format);
    }

    public static String getString(Date date, String format) {
        // Each call builds its own formatter, so no formatter instance is shared.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(date);
    }

    /**
     * Null, the text "null" and empty input return null. Unparseable text returns an empty string
     * through getStringFromDate.
     */
    public static String getStringFromUTCString(String destinationFormat, String date) {
        if (date == null || "null".equals(date) || "".equals(date)) {
            return null;
        }
        String realDateStr = date.replace("Z", " UTC");
        return getStringFromString(UTC_FORMAT, destinationFormat, realDateStr);
    }

    /**
     * A null Date from a failed parse formats to an empty string, so the result is false.
     */
    public static boolean isCurrentYear(String dateStr) {
        return getCurrentString("yyyy").equals(getStringFromDate("yyyy", getDateFromUTCString(dateStr)));
    }

    public static boolean isCurrentDay(String dateStr) {
        return isCurrentDay(getDateFromUTCString(dateStr));
    }

    /**
     * Each current field comes from its own new Date(). A null date gives empty strings and false.
     */
    public static boolean isCurrentDay(Date date) {
        String currentYear = getCurrentString("yyyy");
        String currentMonth = getCurrentString("MM");
        String currentDay = getCurrentString("dd");

        String year = getStringFromDate("yyyy", date);
        String month = getStringFromDate("MM", date);
        String day = getStringFromDate("dd", date);

        return currentYear.equals(year) && currentMonth.equals(month) && currentDay.equals(day);
    }

    /**
     * If the date is unparseable, the field string is empty and Integer.parseInt throws
     * NumberFormatException; getMonth and getDay behave the same way.
     */
    public static int getYear(String format, String date) {
        return Integer.parseInt(getStringFromString(format, "yyyy", date));
    }

    public static int getMonthFromUTC(String date) {
        return getMonth(UTC_FORMAT, date);
    }

    public static int getMonth(String format, String date) {
        return Integer.parseInt(getStringFromString(format, "MM", date));
    }

    public static int getDayFromUTC(String date) {
        return getDay(UTC_FORMAT, date);
    }

    public static int getDay(String format, String date) {
        return Integer.parseInt(getStringFromString(format, "dd", date));
    }

    /**
     * Only the input is truncated to local midnight, while now keeps its time of day. Earlier
     * today gives 0, any time yesterday gives 1, and tomorrow gives 0 because the negative
     * fraction truncates before Math.abs. Null or unparseable input gives 0.
     */
    public static int getDayCount(String date) {
        Date d1 = getDateFromString("yyyy-MM-dd", getStringFromUTCString("yyyy-MM-dd", date));
        if (d1 == null) {
            return 0;
        }
        return Math.abs((int) ((new Date().getTime() - d1.getTime()) / (24 * 3600 * 1000)));
    }

    public static int getDayCount(String date, String format) {
        return getDayCount(getUTCString(date, format));
    }

    /**
     * Both dates are truncated to midnight, and the result is signed. If date2 is three days after
     * date1 the result is 3, and reversing them gives -3. Empty or unparseable input returns 1.
     */
    public static int getDistanceDayCount(String date1, String date2) {
        if (TextUtils.isEmpty(date1) || TextUtils.isEmpty(date2)) {
            return 1;
        }
        Date d1 = getDateFromString("yyyy-MM-dd", getStringFromUTCString("yyyy-MM-dd", date1));
        Date d2 = getDateFromString("yyyy-MM-dd", getStringFromUTCString("yyyy-MM-dd", date2));
        if (d1 == null || d2 == null) {
            return 1;
        }
        return (int) ((d2.getTime() - d1.getTime()) / (24 * 3600 * 1000));
    }

    private static String getStringFromString(String originalFormat, String destinationFormat, String date) {
        return getStringFromDate(destinationFormat, getDateFromString(originalFormat, date));
    }

    public static String getStringFromDate(String format, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        String strDate = "";
        try {
            strDate = sdf.format(date);
        } catch (Exception e) {
            LogUtils.e("===================getStringFromDate", e.getMessage());
        }
        return strDate;
    }

    /**
     * The result is positive for past instants and negative for future ones. A failed parse gives
     * 0, the same value as now.
     */
    public static long getTimeInterval(String date) {
        Date d = getDateFromUTCString(date);
        if (d == null) {
            return 0;
        }
        return new Date().getTime() - d.getTime();
    }

    /**
     * With an empty upDate the interval counts from now, so expireHours 2 gives about 7,199,000
     * ms. A non-empty upDate must parse, because a null Date reaches getTime in
     * getHourLastTimeFromDate.
     */
    public static long getHourLaterTimeInterval(String upDate, int expireHours) {
        Date now = new Date();
        Date date = TextUtils.isEmpty(upDate) ? now : TimerUtils.getDateFromUTCString(upDate);
        long interval = getHourLastTimeFromDate(date, expireHours).getTime() - new Date().getTime();
        return interval;
    }

    /**
     * The result is the end of the calendar day only when date is at midnight.
     */
    public static Date getDayLastTimeFromDate(Date date) {
        return new Date(date.getTime() + DAY - SECOND);
    }

    public static Date getHourLastTimeFromDate(Date date, int expireHours) {
        // Multiplying by the long HOUR widens expireHours, so large values do not overflow int.
        return new Date(date.getTime() + (expireHours * HOUR) - SECOND);
    }

    public static long getDistanceTimeInterval(String date1, String date2) {
        Date d1 = getDateFromUTCString(date1);
        Date d2 = getDateFromUTCString(date2);
        if (d1 == null || d2 == null) {
            return 0;
        }
        return d2.getTime() - d1.getTime();
    }

    public static Date getDateFromUTCString(String strDate) {
        String realDateStr = strDate == null ? null : strDate.replace("Z", " UTC");
        return getDateFromString(UTC_FORMAT, realDateStr);
    }

    public static Date getDateFromString(String format, String strDate) {
        Date date = null;
        if (strDate != null && !"null".equals(strDate) && !"".equals(strDate)) {
            strDate = strDate.replace("Z", " UTC");
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
            try {
                date = sdf.parse(strDate);
            } catch (Exception e) {
                LogUtils.e("===================getDateFromString", e.getMessage());
            }
        }
        return date;
    }

    /**
     * Drops sub-second remainders and does not pad or cap hours. For example, 3,725,000 ms is 3725
     * s, which is 62 min 5 s, then 1 h 2 min, giving "1:02:05". A null Long throws on unboxing.
     */
    public static String getDownCountHourTimeStr(Long time) {
        long secondNum = time / 1000;
        long minuteNum = 0;
        long hourNum = 0;

        String hour;
        String minute;
        String second;

        if (secondNum >= 60) {
            minuteNum = secondNum / 60;
            secondNum %= 60;
        }
        if (minuteNum >= 60) {
            hourNum = minuteNum / 60;
            minuteNum %= 60;
        }
        if (minuteNum < 10) {
            minute = "0" + minuteNum;
        } else {
            minute = String.valueOf(minuteNum);
        }
        if (secondNum < 10) {
            second = "0" + secondNum;
        } else {
            second = String.valueOf(secondNum);
        }
        hour = hourNum + "";
        return hour + ":" + minute + ":" + second;
    }
}
