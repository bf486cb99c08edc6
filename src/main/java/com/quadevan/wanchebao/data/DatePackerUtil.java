/*
 * Returns a new list on every call, built by counting up through an inclusive range and appending
 * a unit, so callers may modify what they get. The length of the year list follows the device
 * clock. The four day lists let a caller pick 28, 29, 30 or 31 days, and isLeapYear can decide the
 * February case.
 */
package com.quadevan.wanchebao.data;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Entries of the date wheels in PopDateHelper: years up to the current one, zero-padded months,
 * days, hours and minutes, each with its unit suffix where the wheel shows one.
 */
public class DatePackerUtil {

    private static final int FIRST_YEAR = 1950;

    public static List<String> getBirthYearList() {
        List<String> list = new ArrayList<>();
        // Read from the device calendar at call time, so the last entry follows the phone's clock.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = FIRST_YEAR; i <= year; i++) {
            list.add(i + "年");
        }
        return list;
    }

    public static List<String> getBirthMonthList() {
        return numbers(1, 12, "月");
    }

    public static List<String> getBirthDay31List() {
        return numbers(1, 31, "日");
    }

    public static List<String> getBirthDay30List() {
        return numbers(1, 30, "日");
    }

    public static List<String> getBirthDay29List() {
        return numbers(1, 29, "日");
    }

    public static List<String> getBirthDay28List() {
        return numbers(1, 28, "日");
    }

    public static List<String> getHour() {
        return numbers(0, 23, "");
    }

    public static List<String> getMinute() {
        return numbers(0, 59, "");
    }

    /**
     * 是否闰年
     */
    public static boolean isLeapYear(String year) {
        // Throws NumberFormatException unless the trimmed text is only digits with an optional
        // sign. A suffixed entry from getBirthYearList must have its unit stripped first.
        int y = Integer.parseInt(year.trim());
        // Gregorian rule: 2000 is leap because it divides by 400, and 1900 is not because it
        // divides by 100 but not by 400.
        return (y % 4 == 0 && y % 100 != 0) || y % 400 == 0;
    }

    private static List<String> numbers(int from, int to, String unit) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            // Pads only single digits: with unit 月, 5 becomes 05月 and 12 stays 12月.
            list.add((i < 10 ? "0" + i : "" + i) + unit);
        }
        return list;
    }
}
