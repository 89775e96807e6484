/*
 * Static string helpers: emptiness checks, phone and password patterns, a display length that
 * counts non-ASCII characters twice, int parsing with a default, and comma splitting.
 */
package com.elbevik.android.common.util;

import java.util.Collection;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * A leading 1 followed by ten digits, 11 digits in all.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    // 6-16位，字母和数字都要有
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[0-9])(?=.*[a-zA-Z]).{6,16}$");

    public static boolean isEmpty(String str) {
        // Whitespace-only strings and the literal "null" in any letter case also count as empty.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * All three collection checks behave the same: null or no elements gives true.
     */
    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmptyCollection(Collection<?> collection) {
        return isCollectionEmpty(collection);
    }

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /**
     * 密码是否合格（6-16位，同时包含字母和数字）
     */
    public static boolean isValidPassword(String password) {
        // Unlike the phone check, the password is not trimmed, and "." also matches spaces.
        // "abc123" passes, while "abcdef" fails because it has no digit.
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * 字符长度，中文等非ASCII字符算两个
     */
    public static int getTextLength(CharSequence text) {
        int length = 0;
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                // For example, "ab中" counts 1 + 1 + 2 = 4.
                length += text.charAt(i) < 128 ? 1 : 2;
            }
        }
        return length;
    }

    public static int parseInt(String value, int defaultValue) {
        try {
            // Trims first, so " 42 " gives 42; null or non-numeric input gives defaultValue.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 按逗号拆分
     */
    public static String[] split(String str) {
        // Uses the String overload of isEmpty, so a blank or "null" string gives an empty array.
        // The parts are not trimmed: "a, b" gives "a" and " b".
        return isEmpty(str) ? new String[0] : str.split(",");
    }
}
