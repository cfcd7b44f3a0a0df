/*
 * Static helpers built on the app-wide PtjBaseApp.mContext or a passed Context: toasts,
 * dip-to-pixel conversion, app name and version, and URL query lookup.
 */
package com.norrenor.cc.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.norrenor.cc.app.PtjBaseApp;

public class AppUtil {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    // 可在任意线程调用，统一切到主线程弹出
    private static void show(String msg, int duration) {
        // The toast is posted even when the caller is already on the main thread, so it appears
        // after the current message finishes.
        mainHandler.post(() -> Toast.makeText(PtjBaseApp.mContext, msg, duration).show());
    }

    public static int dipToPixels(int dip) {
        // Rounds to the nearest pixel: density 1.5 and 3 dip give 4.5 + 0.5 = 5.0, so 5; density
        // 2.0 and 10 dip give 20.5, which the cast cuts to 20.
        return (int) (dip * PtjBaseApp.mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getUriParams(String url, String key) {
        // Returns the decoded value, or null when the key is absent.
        return Uri.parse(url).getQueryParameter(key);
    }
}
