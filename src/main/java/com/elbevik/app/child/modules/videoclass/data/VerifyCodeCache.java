/*
 * Process-wide map from device serial to code, reached through one eagerly created instance. Both
 * methods lock that instance, so puts and gets from different threads do not interleave.
 */
package com.elbevik.app.child.modules.videoclass.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备验证码缓存(按设备序列号)，放空值即清除。
 */
public class VerifyCodeCache {
    private static final VerifyCodeCache INSTANCE = new VerifyCodeCache();
    private final Map<String, String> codes = new HashMap<>();

    public static VerifyCodeCache getInstance() {
        return INSTANCE;
    }

    public synchronized void putVerifyCode(String deviceSerial, String code) {
        // Only null removes; an empty string is stored like any other code.
        if (code == null) {
            codes.remove(deviceSerial);
        } else {
            codes.put(deviceSerial, code);
        }
    }

    public synchronized String getVerifyCode(String deviceSerial) {
        return codes.get(deviceSerial);
    }
}
