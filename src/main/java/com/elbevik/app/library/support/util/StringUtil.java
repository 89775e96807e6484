/*
 * Collects string predicates and conversions that treat null as empty or invalid. The URL and
 * phone checks trim input before matching, while the password check does not. Splitting drops
 * empty items, joining skips nothing but null collections, and number parsing falls back to a
 * default instead of throwing.
 */
package com.elbevik.app.library.support.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串工具：判空、拆分/拼接、数字转换、手机号和密码校验
 */
public class StringUtil {

    /** 手机号：1开头的11位数字 */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /** 密码：8-20位，同时包含字母和数字 */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7e]{8,20}$");
    private static final Pattern HTTP_URL = Pattern.compile("^(?i)https?://\\S+$");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isEmptyCollection(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isEmptyList(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isListEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    /** 字段有值（例如已上传得到的地址）才可以提交或修改 */
    public static boolean canEditFields(String value) {
        return !isEmpty(value);
    }

    /** 去掉首尾空白后为空 */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isHttpUrl(String url) {
        return url != null && HTTP_URL.matcher(url.trim()).matches();
    }

    public static boolean isNetworkUrl(String url) {
        return isHttpUrl(url);
    }

    public static boolean isUrl(String url) {
        return isHttpUrl(url);
    }

    public static boolean isMobileNumber(String phone) {
        // The input is trimmed before matching, so " 10000000000 " passes.
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    public static boolean isPhoneNumber(String phone) {
        return isMobileNumber(phone);
    }

    /** 模拟账号：两位前缀"00"加上11位手机号，登录时去掉前缀 */
    public static boolean isSimulateAccount(String account) {
        // The 13-character length is checked on the raw string, then the part after "00" must pass
        // the mobile check, e.g. "0010000000000".
        return account != null && account.length() == 13 && account.startsWith("00")
                && isMobileNumber(account.substring(2));
    }

    public static boolean isValidPassword(String password) {
        // The allowed set is printable ASCII from '!' to '~', so spaces fail: "abc12345" passes,
        // while "abc 1234" and "abcdefgh" do not. The input is not trimmed.
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isPasswordValid(String password) {
        return isValidPassword(password);
    }

    public static boolean isStrongPassword(String password) {
        return isValidPassword(password);
    }

    /** 文本长度，汉字等非ASCII字符算2个 */
    public static int getTextLength(CharSequence text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            // Each UTF-16 unit counts separately, so "ab中" gives 4 and an emoji stored as a
            // surrogate pair also gives 4.
            length += text.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }

    /** 按正则拆分，去掉空项 */
    public static String[] split(String str, String regex) {
        List<String> list = splitToList(str, regex);
        return list.toArray(new String[0]);
    }

    public static List<String> splitToList(String str, String regex) {
        List<String> list = new ArrayList<>();
        if (isEmpty(str)) {
            return list;
        }
        // String.split already drops trailing empty strings; this filter also removes leading and
        // inner ones, so "a,,b," split on "," gives [a, b].
        for (String item : str.split(regex)) {
            if (item.length() > 0) {
                list.add(item);
            }
        }
        return list;
    }

    public static String join(Collection<?> items, String separator) {
        StringBuilder builder = new StringBuilder();
        if (items != null) {
            for (Object item : items) {
                // Separators are inserted only once the builder is non-empty, so a leading empty
                // item adds no separator: ["", "b"] joined by "," gives "b". Null items append
                // "null".
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(item);
            }
        }
        return builder.toString();
    }

    public static String join(String[] items, String separator) {
        return items == null ? "" : join(Arrays.asList(items), separator);
    }

    public static int parseInt(Object value) {
        return parseInt(value, 0);
    }

    /** 转换失败时返回默认值，"12.0"这样的小数取整 */
    public static int parseInt(Object value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        String str = value.toString().trim();
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            try {
                // The fallback truncates toward zero, so "-3.9" gives -3, and it clamps
                // out-of-range values, so "3000000000" gives 2147483647.
                return (int) Double.parseDouble(str);
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    public static int toInt(Object value) {
        return parseInt(value, 0);
    }

    public static int toInt(Object value, int defaultValue) {
        return parseInt(value, defaultValue);
    }

    public static float toFloat(Object value) {
        if (value == null) {
            return 0f;
        }
        try {
            // Unparseable text returns 0; there is no default parameter.
            return Float.parseFloat(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
