/*
 * String key names shared across the app for first-launch flags, location, login session, user
 * profile and third-party account data; code that writes a value and code that reads it must use
 * the same constant.
 */
package com.norrenor.cc.config;

/**
 * description: 一些键值定义
 */

public class Key {

    public static final String KEY_ISFIRST = "key_isfirst";
    public static final String KEY_FIRSTOPEN = "key_firstopen";
    public static final String KEY_LOCATION_LONGITUDE = "key_location_longitude";
    public static final String KEY_LOCATION_LATITUDE = "key_location_latitude";
    public static final String KEY_LOCATION_ID = "key_location_id";
    public static final String KEY_LOCATION = "key_location";
    public static final String KEY_TOKEN = "key_token";
    public static final String KEY_COMMANDER = "key_commander";
    public static final String KEY_AVATAR = "key_avatar";
    public static final String KEY_MOBILE = "key_mobile";
    public static final String KEY_USERID = "key_userid";
    public static final String KEY_PASSWORD = "key_password";
    /**
     * The stored name is key_invite_code, not key_invite_userid, so any code that spells the key
     * string out by hand must use that spelling.
     */
    public static final String KEY_INVITE_USERID = "key_invite_code";
    public static final String KEY_REFERRER = "key_referrer";

    /**
     * These four carry no key_ prefix, unlike the entries above.
     */
    public static final String KEY_WX = "wx";
    public static final String KEY_QQ = "qq";
    public static final String KEY_WX_OPENID = "wx_openid";
    public static final String KEY_QQ_OPENID = "qq_openid";

}
