/*
 * Turns a "yyyy-MM-dd HH:mm" time into a relative label measured against now, or against the
 * current clock when now is empty. The label steps through minutes, hours and days, and falls back
 * to a plain date after 30 days.
 */
package com.solvefen.sealsignbao.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * time 距 now 的时间差（刚刚、N分钟前、N小时前、N天前，超过30天显示日期）；now 为空时取当前时间
     */
    public static String getTimeDifference(String time, String now) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // A new formatter is created per call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
        try {
            long start = format.parse(time).getTime();
            long end = TextUtils.isEmpty(now) ? System.currentTimeMillis() : format.parse(now).getTime();
            // Example: 90 minutes apart gives minutes = 90 and hours = 1, so the result is "1小时前".
            long minutes = (end - start) / (1000 * 60);
            // A time later than now gives a negative difference and also returns "刚刚".
            if (minutes < 1) {
                return "刚刚";
            }
            if (minutes < 60) {
                return minutes + "分钟前";
            }
            long hours = minutes / 60;
            if (hours < 24) {
                return hours + "小时前";
            }
            long days = hours / 24;
            // Exactly 30 days still shows "30天前"; from 31 days on, only the date of time is shown.
            if (days <= 30) {
                return days + "天前";
            }
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(start));
        } catch (ParseException e) {
            // Unparseable input is returned unchanged.
            return time;
        }
    }
}
