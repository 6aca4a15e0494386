/*
 * Form input checks. The patterns are compiled once and must match the whole string, and the char
 * test passes only for the basic CJK Unified Ideographs block, not its extensions.
 */
package com.soldalia.materiallogindemo.utils;

import java.util.regex.Pattern;

public class CheckUtils {
    /**
     * A 1, then a digit from 3 to 9, then nine more digits: 13800000001 passes, while 2380000000
     * fails.
     */
    private static final Pattern MOBILE_PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    // 11位大陆手机号
    public static boolean isMobilePhone(String phone) {
        return MOBILE_PHONE.matcher(phone).matches();
    }

    // 是否汉字
    public static boolean isChinese(char c) {
        return Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS;
    }

    public static boolean isEmail(String email) {
        return EMAIL.matcher(email).matches();
    }
}
