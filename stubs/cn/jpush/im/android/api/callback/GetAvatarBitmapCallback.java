// Stand-in for the JMessage IM SDK (cn.jpush.im): answer to UserInfo.getAvatarBitmap.
package cn.jpush.im.android.api.callback;

import android.graphics.Bitmap;

public abstract class GetAvatarBitmapCallback {
    public abstract void gotResult(int status, String desc, Bitmap bitmap);
}
