/*
 * Computes two digests over UTF-8 bytes: a SHA-1 hash rendered as lowercase hex through
 * EncryptUtils.hex, and an HMAC-SHA1 keyed with the UTF-8 bytes of key and rendered as single-line
 * Base64. Algorithm lookup failures are rethrown unchecked.
 */
package com.elbevik.app.library.support.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * SHA1 签名（小写十六进制）与 HMAC-SHA1 签名（Base64）
 */
public class EncryptUtil {

    public static String sha1(String text) {
        try {
            return EncryptUtils.hex(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hmacSha1(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            // The 20-byte MAC becomes 28 Base64 characters. A null text or key throws
            // NullPointerException before any hashing.
            return Base64.encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
