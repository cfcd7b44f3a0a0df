// Stand-in for the QQ connect SDK (com.tencent.connect): request codes of the QQ screens.
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_LOGIN = 11101;
}
