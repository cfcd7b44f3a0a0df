// Stand-in for the QQ connect SDK (com.tencent.connect): the QQ profile request; no QQ server here, so a valid session gets a profile with no data in it.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    public static final int ERR_SESSION = -1;
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** Answers on the main thread: onError ERR_SESSION without a valid session, else onComplete with QQ's profile fields left empty. */
    public void getUserInfo(IUiListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (token == null || !token.isSessionValid()) {
            UiError error = new UiError(ERR_SESSION, "QQ session is not valid", null);
            main.post(() -> listener.onError(error));
            return;
        }
        JSONObject profile = new JSONObject();
        try {
            profile.put("ret", 0).put("msg", "");
            for (String key : new String[]{"nickname", "gender", "province", "city", "figureurl_qq"}) profile.put(key, "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> listener.onComplete(profile));
    }
}
