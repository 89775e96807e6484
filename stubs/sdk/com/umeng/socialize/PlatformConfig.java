/* Stand-in for Umeng share's PlatformConfig (no registry serves it): keeps the ids and keys of the share
   platforms, by platform. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {

    private static final Map<SHARE_MEDIA, String[]> configs = new EnumMap<>(SHARE_MEDIA.class);

    public static void setWeixin(String appId, String appSecret) {
        configs.put(SHARE_MEDIA.WEIXIN, new String[]{appId, appSecret});
        configs.put(SHARE_MEDIA.WEIXIN_CIRCLE, new String[]{appId, appSecret});
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        configs.put(SHARE_MEDIA.SINA, new String[]{appKey, appSecret, redirectUrl});
    }

    public static void setQQZone(String appId, String appKey) {
        configs.put(SHARE_MEDIA.QQ, new String[]{appId, appKey});
        configs.put(SHARE_MEDIA.QZONE, new String[]{appId, appKey});
    }
}
