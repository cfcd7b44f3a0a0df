// Stand-in for the JMessage IM SDK (cn.jpush.im): result callback of an IM call; status 0 is success.
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int status, String desc);
}
