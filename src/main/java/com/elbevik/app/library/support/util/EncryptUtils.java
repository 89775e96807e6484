package com.elbevik.app.library.support.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 摘要：MD5（小写十六进制）
 */
public class EncryptUtils {

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return EncryptUtil.toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }
}
