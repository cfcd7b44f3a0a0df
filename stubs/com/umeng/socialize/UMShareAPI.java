// Stand-in for the UMeng share SDK (com.umeng.socialize): no platform app is installed here, so no share or sign-in leaves the app.
package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class UMShareAPI {
    private static UMShareAPI instance;
    private Dialog board;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    void boardShown(Dialog dialog) {
        release();
        board = dialog;
    }

    /** No platform sign-in is ever granted here, so removing one always completes with nothing removed. */
    public void deleteOauth(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.onStart(media);
                listener.onComplete(media, UMAuthListener.ACTION_DELETE, new HashMap<>());
            });
        }
    }

    /** A share here never opens another app, so no result is awaited. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("UMShareAPI", "result " + requestCode + "/" + resultCode + " belongs to no share");
    }

    /** Closes the share board the released screen may still show. */
    public void release() {
        if (board != null && board.isShowing()) {
            board.dismiss();
        }
        board = null;
    }
}
