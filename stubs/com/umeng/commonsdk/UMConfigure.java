// Stand-in for the UMeng common SDK (com.umeng.commonsdk): records that the app set UMeng up; share actions need it.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static volatile boolean initialized;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initialized = appKey != null && !appKey.isEmpty();
    }

    public static boolean getInitStatus() {
        return initialized;
    }
}
