/*
 * Date helpers built on fixed yyyy-MM-dd patterns in the China locale: formatting a Date, counting
 * days between two date strings, and testing whether a date string is today or yesterday.
 */
package com.solvefen.sealsignbao.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    public static String dateToStr(Date date) {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(date);
    }

    /**
     * 两个日期（yyyy-MM-dd 开头）相差的天数，end 早于 start 时为负数
     */
    public static int daysBetween(String start, String end) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.CHINA);
        long startTime = format.parse(start).getTime();
        long endTime = format.parse(end).getTime();
        // Dividing by the milliseconds in a day and rounding absorbs days that are not exactly 24
        // hours long; e.g. day 1 to day 4 of a month gives 3, and the reverse order gives -3.
        return (int) Math.round((endTime - startTime) / (1000d * 3600 * 24));
    }

    public static boolean IsToday(String day) throws ParseException {
        return daysFromToday(day) == 0;
    }

    public static boolean IsYesterday(String day) throws ParseException {
        return daysFromToday(day) == -1;
    }

    /**
     * Signed day offset from local midnight today; e.g. today's date gives 0 and yesterday's gives
     * -1, the values IsToday and IsYesterday test for.
     */
    private static int daysFromToday(String day) throws ParseException {
        Date date = new SimpleDateFormat(DATE, Locale.CHINA).parse(day);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return (int) Math.floor((date.getTime() - today.getTimeInMillis()) / (1000d * 3600 * 24));
    }
}
