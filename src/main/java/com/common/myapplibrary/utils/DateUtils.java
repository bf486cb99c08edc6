/*
 * Parses date strings with a caller-given pattern and compares them, treating null or unparsable
 * input as false.
 */
package com.common.myapplibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述:日期比较,日期格式不对时返回false
 */
public class DateUtils {

    private static Date parse(String date, String format) {
        if (date == null) {
            return null;
        }
        try {
            // Each call creates its own formatter, since SimpleDateFormat instances are not
            // thread-safe. parse(String) stops after a match, so trailing text after a valid date
            // is ignored.
            return new SimpleDateFormat(format).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * date2晚于date1时返回true
     */
    public static boolean compareDate(String date1, String date2, String format) {
        Date d1 = parse(date1, format);
        Date d2 = parse(date2, format);
        // Equal dates give false.
        return d1 != null && d2 != null && d2.after(d1);
    }

    /**
     * date2等于或晚于date1时返回true
     */
    public static boolean compareDate2(String date1, String date2, String format) {
        Date d1 = parse(date1, format);
        Date d2 = parse(date2, format);
        // Equal dates give true.
        return d1 != null && d2 != null && !d2.before(d1);
    }

    /**
     * date是否是今天
     */
    public static boolean isToday(String date, String format) {
        Date d = parse(date, format);
        SimpleDateFormat f = new SimpleDateFormat(format);
        // Compares the two dates as formatted text, so "today" means "same value under this
        // pattern". With a pattern that has no day field, any date in the current month or year
        // matches.
        return d != null && f.format(d).equals(f.format(new Date()));
    }
}
