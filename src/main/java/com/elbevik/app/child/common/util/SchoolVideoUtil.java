/*
 * Encrypts bytes with AES for the playback key of school videos. The AES key is the MD5 digest of
 * the given key, or of the app key when none is given. Any exception yields an empty array instead
 * of being thrown.
 */
package com.elbevik.app.child.common.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 园所视频（考勤录像）地址签名：随机串取自 VALID_CHAR，用 AES 加密后作为 key 参数附在播放地址上。
 */
public class SchoolVideoUtil {

    /** 随机串可用的字符：数字与大小写字母 */
    public static final char[] VALID_CHAR = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    /** 未指定密钥时使用的应用密钥 */
    private static final String APP_KEY = "com.elbevik.app.child.video";

    /**
     * AES/ECB/PKCS5Padding 加密 data；key 为空时用应用密钥。密钥取其 MD5（16 字节）。失败时返回空数组。
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        try {
            // MD5 always gives 16 bytes, which makes an AES-128 key from a key of any length.
            byte[] rawKey = MessageDigest.getInstance("MD5").digest(key != null ? key : APP_KEY.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(rawKey, "AES"));
            // PKCS5 padding fills up to whole 16-byte blocks, so 20 bytes of data encrypt to 32
            // bytes.
            return cipher.doFinal(data);
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
