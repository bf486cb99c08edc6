/*
 * Checks the shared library helpers the app's screens depend on, running on Robolectric:
 * mobile-number validation, date comparison on formatted strings, the click throttle, the MD5 used
 * for SMS requests and the search-history cache.
 */
package com.common.myapplibrary;

import com.common.myapplibrary.db.CacheUtils;
import com.common.myapplibrary.utils.DateUtils;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.MD5Utils;
import com.common.myapplibrary.utils.Verify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The library rules the login, date-picking, list-click and search-history jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {

    /**
     * The cases pin the rule down: exactly 11 digits, a leading 1, a second digit that may be 3 or
     * 9 but not 2, and no letters. Empty and null give false instead of throwing.
     */
    @Test
    public void phoneRuleAcceptsOnlyElevenDigitMobileNumbers() {
        assertTrue(Verify.isMobileNum("13800000001"));
        assertTrue(Verify.isMobileNum("19912345678"));
        assertFalse(Verify.isMobileNum("1380000000"));
        assertFalse(Verify.isMobileNum("138000000012"));
        assertFalse(Verify.isMobileNum("23800000001"));
        assertFalse(Verify.isMobileNum("12800000001"));
        assertFalse(Verify.isMobileNum("1380000000a"));
        assertFalse(Verify.isMobileNum(""));
        assertFalse(Verify.isMobileNum(null));
    }

    @Test
    public void dateComparisonsAsTheDatePickersUseThem() {
        // compareDate: the second date is strictly later (birthday before today, "beyond the level range")
        assertTrue(DateUtils.compareDate("2024-01-31", "2024-02-01", "yyyy-MM-dd"));
        // Equal dates fail compareDate, which needs the second date to be strictly later, while
        // the same pair passes compareDate2 below.
        assertFalse(DateUtils.compareDate("2024-02-01", "2024-02-01", "yyyy-MM-dd"));
        assertFalse(DateUtils.compareDate("2024-02-02", "2024-02-01", "yyyy-MM-dd"));
        // compareDate2: the second date is the same or later ("not before today", month filter)
        assertTrue(DateUtils.compareDate2("2024-02-01", "2024-02-01", "yyyy-MM-dd"));
        assertTrue(DateUtils.compareDate2("2024-02-01", "2025-01-01", "yyyy-MM-dd"));
        assertFalse(DateUtils.compareDate2("2024-02-02", "2024-02-01", "yyyy-MM-dd"));
        assertTrue(DateUtils.compareDate2("2024-05", "2024-05", "yyyy-MM"));
        // The yyyy-MM pattern compares whole months, so December 2023 counts as before January
        // 2024.
        assertTrue(DateUtils.compareDate2("2023-12", "2024-01", "yyyy-MM"));
        assertFalse(DateUtils.compareDate2("2024-06", "2024-05", "yyyy-MM"));
        // unparsable input is false, never an exception
        assertFalse(DateUtils.compareDate("", "2024-02-01", "yyyy-MM-dd"));
        assertFalse(DateUtils.compareDate("2024-02-01", null, "yyyy-MM-dd"));
        assertFalse(DateUtils.compareDate2("abc", "2024-02-01", "yyyy-MM-dd"));
        assertFalse(DateUtils.isToday("", "yyyy-MM-dd"));
        assertFalse(DateUtils.isToday(null, "yyyy-MM-dd"));

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        assertTrue(DateUtils.isToday(df.format(new Date()), "yyyy-MM-dd"));
        // 86400000 ms is 24 hours, so this formats yesterday's date, which must not count as
        // today.
        assertFalse(DateUtils.isToday(df.format(new Date(System.currentTimeMillis() - 86400000L)), "yyyy-MM-dd"));
    }

    @Test
    public void fastDoubleClickAllowsAClickThenRefusesARepeatWithinHalfASecond() throws InterruptedException {
        // isClickAllowed is static, so its last-click time is shared. Waiting 600 ms, longer than
        // the half-second window, makes sure no earlier click is still inside it.
        Thread.sleep(600);
        assertTrue(FastDoubleClick.isClickAllowed());
        // An immediate second call falls inside the window and is refused.
        assertFalse(FastDoubleClick.isClickAllowed());
        Thread.sleep(600);
        assertTrue(FastDoubleClick.isClickAllowed());
    }

    @Test
    public void smsSecretIsLowerCaseHexMd5OfAccountTimestampAndSalt() {
        // The input is account, millisecond timestamp and salt joined with no separator, and the
        // expected digest is 32 lower-case hex characters.
        assertEquals("6344f572ffe859e6d304efa461f8aa6d", MD5Utils.MD5("13800000001" + "1700000000000" + "wcb"));
    }

    @Test
    public void searchHistoryRoundTripWithTwoOpenCaches() {
        CacheUtils history = new CacheUtils(RuntimeEnvironment.getApplication());
        CacheUtils search = new CacheUtils(RuntimeEnvironment.getApplication());
        assertTrue(history.searchByName("宝马").isEmpty());
        history.add("宝马");
        search.add("奥迪");
        // Both instances read the same stored data, so the entry added through history is found
        // through search.
        assertEquals(1, search.searchByName("宝马").size());
        // searchByName matches whole names only, so a prefix finds nothing.
        assertTrue(search.searchByName("宝").isEmpty());
        // the search page closes its cache while the history page keeps reading
        search.dbClose();
        // This instance still reads after the other one closes. searchAll lists newest first, so
        // 奥迪, added later, comes before 宝马.
        assertEquals("奥迪", history.searchAll().get(0).get("name"));
        assertEquals("宝马", history.searchAll().get(1).get("name"));
        history.add("it's");
        // A name containing a single quote is stored and found again exactly as it was.
        assertEquals(1, history.searchByName("it's").size());
        history.clearAlldata();
        assertTrue(history.searchAll().isEmpty());
        history.dbClose();
    }
}
