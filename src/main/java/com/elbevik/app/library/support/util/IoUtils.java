/*
 * Closes any Closeable, doing nothing for null and swallowing every exception that close throws.
 */
package com.elbevik.app.library.support.util;

import java.io.Closeable;

public class IoUtils {

    /**
     * 关闭流，忽略 null 与关闭时的异常
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
