package com.norrenor.cc.module.activity.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.norrenor.cc.utils.GFLog;

/**
 * Root of the app's activities: the initView hook and a main-thread handler through which worker
 * threads hand results back to onUIHandleMessage.
 */
public class HandlerActivity extends AppCompatActivity {

    private Handler mUIHandler;

    /**
     * Screens that build their views override this and call it from onCreate.
     */
    public void initView() {
    }

    public Handler getUIHandler() {
        if (mUIHandler == null) {
            mUIHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    onUIHandleMessage(msg);
                }
            };
        }
        return mUIHandler;
    }

    /**
     * Safe from any thread: the message is handled later on the main thread.
     */
    public void sendHandler(Handler handler, int what, Object obj) {
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    /**
     * Runs on the main thread for each message sent through getUIHandler(); subclasses handle their
     * own codes.
     */
    public void onUIHandleMessage(Message msg) {
        GFLog.getInstance().d(getClass().getSimpleName(), "UI message " + msg.what);
    }
}
