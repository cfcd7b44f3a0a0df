/*
 * Handles push-service broadcasts: each intent's extras are written to the log, a "refresh_notify"
 * broadcast is sent, and the action string picks which branch logs its details. printBundle turns
 * the extras into one text line per key and expands the EXTRA JSON into one line per JSON key. Any
 * exception thrown while handling is caught and dropped, so a bad intent ends processing silently.
 * Examples are a null extras bundle or an EXTRA string that isn't JSON.
 */
package com.norrenor.cc.helper.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.norrenor.cc.utils.GFLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    /**
     * Counts the NOTIFICATION_RECEIVED intents seen by this receiver instance. It is held only in
     * memory and starts at zero.
     */
    private int badgeCount = 0;

    @Override
    public void onReceive(Context context, final Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            GFLog.getInstance().d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            // Sent after the extras are logged and before the action is checked, so listeners hear
            // about registration, message, notification and connection events alike.
            context.sendBroadcast(new Intent("refresh_notify"));
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                GFLog.getInstance().d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                GFLog.getInstance().d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                GFLog.getInstance().d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                GFLog.getInstance().d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                badgeCount++;
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                // The EXTRA string must parse as a JSON object. Its "value" field is read with
                // optString, so a missing field gives an empty string, while non-JSON text throws
                // and skips the log line.
                String jsonData = new JSONObject(bundle.getString("cn.jpush.android.EXTRA")).optString("value");
                GFLog.getInstance().d(TAG, "[MyReceiver] 用户点击打开了通知" + bundle.get("cn.jpush.android.EXTRA").toString() + "..." + jsonData);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                GFLog.getInstance().d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the connection extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                GFLog.getInstance().w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                GFLog.getInstance().d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // NOTIFICATION_ID and CONNECTION_CHANGE are read with typed getters so they print as
            // an int and a boolean.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing EXTRA adds nothing for that key, and the loop moves on to
                // the next key.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    GFLog.getInstance().i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        // For an EXTRA of {"value":"x"} this appends "key:cn.jpush.android.EXTRA,
                        // value: [value - x]". A parse error only logs, and the other keys are
                        // still printed.
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    GFLog.getInstance().e(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }
}
