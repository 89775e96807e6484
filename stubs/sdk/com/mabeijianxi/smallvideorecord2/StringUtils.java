/* Stand-in for small-video-record2 2.0.x (no registry serves it): text checks. */
package com.mabeijianxi.smallvideorecord2;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
