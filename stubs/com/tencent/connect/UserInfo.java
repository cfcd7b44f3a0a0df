// Stand-in for the QQ connect SDK (com.tencent.connect): the QQ profile request; the QQ server isn't reachable here, so it fails.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public static final int ERR_SESSION = -1;
    public static final int ERR_NETWORK = -2;
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** Answers onError on the main thread: ERR_SESSION without a valid session, else ERR_NETWORK. */
    public void getUserInfo(IUiListener listener) {
        UiError error = token == null || !token.isSessionValid()
                ? new UiError(ERR_SESSION, "QQ session is not valid", null)
                : new UiError(ERR_NETWORK, "QQ server is not reachable", "app " + token.getAppId());
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(error));
    }
}
