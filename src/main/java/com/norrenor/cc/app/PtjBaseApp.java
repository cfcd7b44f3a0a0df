package com.norrenor.cc.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.norrenor.cc.R;
import com.norrenor.cc.config.Settings;
import com.norrenor.cc.http.UrlApi;
import com.norrenor.cc.utils.PreferencesHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import cn.jiguang.jmlinksdk.api.JMLinkAPI;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

/**
 * The Application: sets up the context, preferences, API address, SDKs, image loader and the
 * current-activity tracker before any screen starts.
 */
public class PtjBaseApp extends Application {

    public static Context mContext;
    public static Tencent mTencent;

    @Override
    public void onCreate() {
        super.onCreate();
        // GFLog reads it in its static init, so it comes before anything that logs
        mContext = this;
        PreferencesHelper.init(this);
        initApiUrl(getString(R.string.api_url));
        registerActivityLifecycleCallbacks(new ActivityTracker());

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        JPushInterface.init(this);
        JMessageClient.init(this);
        JMLinkAPI.getInstance().init(this);

        UMConfigure.init(this, Settings.UMENG_APPKEY, "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin(Settings.WX_APPID, Settings.WX_APPSECRD);
        PlatformConfig.setQQZone(Settings.TENCENT_APPID, Settings.TENCENT_APPSECRD);
        PlatformConfig.setSinaWeibo(Settings.SINA_APPID, Settings.SINA_APPSECRD, "");

        mTencent = Tencent.createInstance(Settings.TENCENT_APPID, this);
    }

    /**
     * Points the API base and the share/download links, which the code names on a placeholder
     * host, at the configured address.
     */
    private static void initApiUrl(String api) {
        UrlApi.url_test = api;
        UrlApi.DOWNLOAD_APP = onApi(api, UrlApi.DOWNLOAD_APP);
        UrlApi.DOWNLOAD_JOB = onApi(api, UrlApi.DOWNLOAD_JOB);
        UrlApi.DOWNLOAD_TASK = onApi(api, UrlApi.DOWNLOAD_TASK);
        UrlApi.DOWNLOAD_SJAPP = onApi(api, UrlApi.DOWNLOAD_SJAPP);
        UrlApi.DOWNLOAD_SCODE = onApi(api, UrlApi.DOWNLOAD_SCODE);
    }

    /** Keeps the path after the host's "/api/" and puts it after api. */
    private static String onApi(String api, String url) {
        return api + url.substring(url.indexOf("/api/") + "/api/".length());
    }

    /**
     * Records the screen in front for Basic.getActivity(): already while it is being created, so a
     * screen can navigate from its own onCreate.
     */
    private static class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Basic.track(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Basic.track(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Basic.forget(activity);
        }
    }
}
