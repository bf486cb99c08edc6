/*
 * Checks mobile numbers against one precompiled pattern.
 */
package com.common.myapplibrary.utils;

import java.util.regex.Pattern;

/**
 * 描述:格式校验
 */
public class Verify {

    /**
     * A 1, then a digit from 3 to 9, then nine more digits: eleven digits in all, anchored at both
     * ends.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否是11位手机号
     */
    public static boolean isMobileNum(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
