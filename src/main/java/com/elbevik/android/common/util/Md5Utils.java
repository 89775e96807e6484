/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters.
 */
package com.elbevik.android.common.util;

import java.security.MessageDigest;

/**
 * MD5签名
 */
public class Md5Utils {

    /**
     * 返回32位小写十六进制MD5
     */
    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes negative bytes print as two hex digits, so -1 becomes
                // "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any exception, including NullPointerException from null text, gives an empty string.
            return "";
        }
    }
}
