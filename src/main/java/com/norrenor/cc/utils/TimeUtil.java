/*
 * Formats server timestamps in the device's time zone with Locale.CHINA patterns. The String
 * overloads take seconds and convert them to milliseconds, the long overloads take milliseconds,
 * and all of them end in the two-argument long formatter. It also renders countdowns, parses dates
 * back to seconds and builds chat-style relative dates.
 */
package com.norrenor.cc.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化：String 参数为服务器的秒级时间戳，long 参数为毫秒
 */
public class TimeUtil {
    public static final String DATE_TO_STRING_DETAIAL_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";

    public static String getTimeStamptoString(String seconds) {
        return getTimeStamptoString(seconds, DEFAULT_PATTERN);
    }

    /**
     * Unlike the String overload, a 0 here is formatted as the epoch, not as "".
     */
    public static String getTimeStamptoString(long millis) {
        return getTimeStamptoString(millis, DEFAULT_PATTERN);
    }

    // 空值或 0 表示未设置，返回空串；非数字原样返回
    public static String getTimeStamptoString(String seconds, String pattern) {
        if (TextUtils.isEmpty(seconds) || "0".equals(seconds)) return "";
        try {
            // For example, "60" becomes 60000 ms, while text such as "abc" fails to parse and
            // comes back unchanged.
            return getTimeStamptoString(Long.parseLong(seconds) * 1000, pattern);
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    public static String getTimeStamptoString(long millis, String pattern) {
        // A fresh formatter is made on each call, so concurrent callers share no SimpleDateFormat
        // state.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String getTimeStamptoStringNT(String seconds) {
        return getTimeStamptoString(seconds, "yyyy-MM-dd");
    }

    public static String getTimeStamptoStringH(String seconds) {
        return getTimeStamptoString(seconds, DATE_TO_STRING_DETAIAL_PATTERN);
    }

    public static String getTimeStamptoStringTime(String seconds) {
        return getTimeStamptoString(seconds, "HH:mm");
    }

    // 倒计时剩余时间，分:秒
    public static String getTimeStamptoStringTime(long millis) {
        long seconds = millis / 1000;
        // 125000 ms is 125 s, shown as "02:05"; minutes are not capped at 59, so 3600000 ms gives
        // "60:00".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    // "yyyy-MM-dd"（月日可不补零）转秒级时间戳，无法解析时为 0
    public static long getDateToLongTime(String date) {
        try {
            // Gives midnight of that day in the device's time zone, divided down to whole seconds.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    // 毫秒时间：今天显示时分，昨天显示“昨天”，今年显示月日，更早显示年月日；withTime 追加时分
    public static String getTimeStringAutoShort2(String millis, boolean withTime) {
        Calendar then = Calendar.getInstance();
        // A millis string that is not a number throws NumberFormatException here.
        then.setTimeInMillis(Long.parseLong(millis));
        Calendar now = Calendar.getInstance();
        String time = withTime ? getTimeStamptoString(then.getTimeInMillis(), " HH:mm") : "";
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return getTimeStamptoString(then.getTimeInMillis(), "yyyy-MM-dd") + time;
        }
        // Day-of-year difference within one year: Dec 31 viewed on Jan 1 takes the full-date
        // branch above, and a later date gives a negative count and falls to MM-dd.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        // Today shows only the time, whatever withTime says.
        if (days == 0) return getTimeStamptoString(then.getTimeInMillis(), "HH:mm");
        if (days == 1) return "昨天" + time;
        return getTimeStamptoString(then.getTimeInMillis(), "MM-dd") + time;
    }
}
