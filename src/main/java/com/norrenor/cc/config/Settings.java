/*
 * App-wide constants: analytics and social-login app identifiers with their paired secrets, push
 * and messaging identifiers including the customer-service uid, and a global page size.
 */
package com.norrenor.cc.config;

/**
 * description: app基本配置和常量
 */
public class Settings {
    // 友盟 appKey
    public static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";

    //链接SDK，极光
    public static final String JG_UID = "norrenor_dev_";
    //客服uid:客服id
    public static final String KEFU_UID = "im_service";


    // 微信分享登录
    public static final String WX_APPID = "YOUR_WX_APPID";
    /**
     * Each *_APPSECRD value pairs with the *_APPID just above it for the same platform.
     */
    public static final String WX_APPSECRD = "YOUR_WX_APPSECRET";
    // 新浪分享登录
    public static final String SINA_APPID = "YOUR_SINA_APPID";
    public static final String SINA_APPSECRD = "YOUR_SINA_APPSECRET";
    // 腾讯分享登录
    public static final String TENCENT_APPID = "YOUR_TENCENT_APPID";
    public static final String TENCENT_APPSECRD = "YOUR_TENCENT_APPSECRET";


    // 全局分页设置
    public static final String PAGES = "10000";

    //极光秘钥
    public static final String API_KEY = "YOUR_API_KEY";
    /**
     * Paired with API_KEY above as the push service's credentials.
     */
    public static final String API_SECERT = "YOUR_API_SECRET";
}
