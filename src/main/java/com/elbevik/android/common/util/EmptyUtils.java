/*
 * Treats null, zero-length CharSequences, empty collections, empty maps and zero-length arrays as
 * empty. Any other object, including a string of spaces, counts as not empty.
 */
package com.elbevik.android.common.util;

import java.util.Collection;
import java.util.Map;

/**
 * 判空工具
 */
public class EmptyUtils {

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Array.getLength also works on primitive arrays, so new int[0] counts as empty.
        return obj.getClass().isArray() && java.lang.reflect.Array.getLength(obj) == 0;
    }
}
