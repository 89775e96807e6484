package com.elbevik.app.child.common.util;

import com.elbevik.app.child.common.constant.enums.CategoryEnum;

/**
 * Video length limits per module (category), in milliseconds: a positive default given by the
 * caller is the limit, otherwise the app's own (local pick 5 min, shooting 15 s).
 */
public class SysConfigUtil {

    private static final SysConfigUtil INSTANCE = new SysConfigUtil();
    private static final long LOCAL_VIDEO_MILLIS = 5 * 60 * 1000L;
    private static final long SHOOT_VIDEO_MILLIS = 15 * 1000L;

    public static SysConfigUtil getInstance() {
        return INSTANCE;
    }

    public long getLocalVideoDuration(CategoryEnum category, long defaultMillis) {
        return defaultMillis > 0 ? defaultMillis : LOCAL_VIDEO_MILLIS;
    }

    public long getShootVideoDuration(CategoryEnum category, long defaultMillis) {
        return defaultMillis > 0 ? defaultMillis : SHOOT_VIDEO_MILLIS;
    }
}
