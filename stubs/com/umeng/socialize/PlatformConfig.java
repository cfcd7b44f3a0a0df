// Stand-in for the UMeng share SDK (com.umeng.socialize): the app keys per platform; a share to a platform without one fails.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<String, String> keys = new HashMap<>();

    public static synchronized void setWeixin(String appId, String appSecret) {
        keys.put("weixin", appId);
    }

    public static synchronized void setQQZone(String appId, String appKey) {
        keys.put("qq", appId);
    }

    public static synchronized void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        keys.put("sina", appKey);
    }

    static synchronized boolean isConfigured(SHARE_MEDIA media) {
        String key = keys.get(media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE ? "weixin"
                : media == SHARE_MEDIA.QQ ? "qq" : "sina");
        return key != null && !key.isEmpty();
    }
}
