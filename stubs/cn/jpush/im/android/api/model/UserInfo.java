// Stand-in for the JMessage IM SDK (cn.jpush.im): an IM user known in-process (no avatars are stored).
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;

public class UserInfo {
    public static final int ERR_NO_AVATAR = 871312;
    private final String userName;
    private final String appKey;
    String nickname;

    UserInfo(String userName, String appKey) {
        this.userName = userName;
        this.appKey = appKey;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getNickname() {
        return nickname;
    }

    /** No avatar is ever uploaded here, so the answer (on the main thread) is ERR_NO_AVATAR without a bitmap. */
    public void getAvatarBitmap(GetAvatarBitmapCallback callback) {
        ImStore.post(() -> callback.gotResult(ERR_NO_AVATAR, "user " + userName + " has no avatar", null));
    }
}
