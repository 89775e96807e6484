/*
 * Converts text to its UTF-8 bytes and returns them as single-line Base64; null input yields an
 * empty string.
 */
package com.elbevik.app.library.support.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 传输编码：UTF-8 字节的 Base64（不换行）
 */
public class EncodeUtil {

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
