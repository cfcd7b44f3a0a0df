// Stand-in for the JMessage IM SDK (cn.jpush.im): kinds of conversation (only one-to-one is kept).
package cn.jpush.im.android.api.enums;

public enum ConversationType {
    single
}
