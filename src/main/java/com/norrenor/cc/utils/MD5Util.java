/*
 * Shortcut to MD5Utils.MD5Encode with UTF-8 as the charset.
 */
package com.norrenor.cc.utils;

public class MD5Util {

    public static String getMD5(String origin) {
        return MD5Utils.MD5Encode(origin, "utf-8");
    }
}
