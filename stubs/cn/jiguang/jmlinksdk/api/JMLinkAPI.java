// Stand-in for the JMLink SDK (cn.jiguang.jmlinksdk): routes a link's query parameters to a registered callback or an annotated Activity; no deferred links.
package cn.jiguang.jmlinksdk.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.jiguang.jmlinksdk.api.annotation.JMLinkDefaultRouter;
import cn.jiguang.jmlinksdk.api.annotation.JMLinkRouter;

public class JMLinkAPI {
    private static final String TAG = "JMLinkAPI";
    private static final JMLinkAPI INSTANCE = new JMLinkAPI();
    private final Map<String, JMLinkCallback> callbacks = new HashMap<>();
    private final Map<String, Class<?>> routes = new HashMap<>();
    private Class<?> defaultRoute;
    private Map<String, String> params = new HashMap<>();
    private Context context;

    public static JMLinkAPI getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Finds @JMLinkRouter and @JMLinkDefaultRouter among the activities the app's manifest declares. */
    public void registerWithAnnotation() {
        if (context == null) {
            Log.w(TAG, "init(Context) has not been called: no routes registered");
            return;
        }
        ActivityInfo[] activities;
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            activities = info.activities;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (activities == null) {
            return;
        }
        for (ActivityInfo a : activities) {
            Class<?> c;
            try {
                c = Class.forName(a.name, false, context.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            JMLinkRouter router = c.getAnnotation(JMLinkRouter.class);
            if (router != null) {
                for (String key : router.keys()) {
                    routes.put(key, c);
                }
            }
            if (c.isAnnotationPresent(JMLinkDefaultRouter.class)) {
                defaultRoute = c;
            }
        }
    }

    /** A deferred link is one recorded at install time; nothing here records one, so there is none to route. */
    public void deferredRouter() {
        Log.d(TAG, "no deferred link");
    }

    public void register(String key, JMLinkCallback callback) {
        callbacks.put(key, callback);
    }

    public void unregister(String key) {
        callbacks.remove(key);
    }

    /** Hands the link's query parameters to the callback of a key among them, else the Activity routed for it, else the default one. */
    public void router(Uri uri) {
        Map<String, String> p = new LinkedHashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                p.put(name, uri.getQueryParameter(name));
            }
        }
        params = p;
        for (String key : p.keySet()) {
            JMLinkCallback callback = callbacks.get(key);
            if (callback != null) {
                callback.execute(p, uri);
                return;
            }
        }
        for (String key : p.keySet()) {
            if (routes.containsKey(key)) {
                open(routes.get(key), uri);
                return;
            }
        }
        if (defaultRoute != null) {
            open(defaultRoute, uri);
        }
    }

    private void open(Class<?> activity, Uri uri) {
        if (context == null) {
            Log.w(TAG, "init(Context) has not been called: cannot open " + activity.getName());
            return;
        }
        context.startActivity(new Intent(context, activity).setData(uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Whether the app store holds a link for this install: never here, so onFailed (on the main thread). */
    public void checkYYB(YYBCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onFailed);
    }

    /** The parameters of the last routed link; empty if none was routed. */
    public Map<String, String> getParams() {
        return params;
    }
}
