/*
 * Static entry points that create a new OkHttpHelper for each request and forward to sendPost or
 * sendGet. The plain methods first pass the path through UrlApi.getApiUrl, while the Video methods
 * use the given url as it is. Each new helper builds its own Handler, so these methods must be
 * called from a thread that has a Looper.
 */
package com.norrenor.cc.http;

import okhttp3.RequestBody;

public class RequestHelper {

    /*
     *  功能描述: 发送http post请求
     */
    public static <T> void sendOkPost(boolean showAlert, String url, RequestBody params, HttpCallBack<T> myCallback) {
        new OkHttpHelper().sendPost(showAlert, UrlApi.getApiUrl(url), params, myCallback);
    }
    /*
     *  功能描述: 发送http get请求
     */
    public static <T> void sendOkGet(boolean showAlert, String url, RequestBody params, HttpCallBack<T> myCallback) {
        new OkHttpHelper().sendGet(showAlert,UrlApi.getApiUrl(url) , params, myCallback);
    }

    /*
     *  功能描述: 发送http post请求
     */
    public static <T> void sendOkPostVideo(boolean showAlert, String url, RequestBody params, HttpCallBack<T> myCallback) {
        new OkHttpHelper().sendPost(showAlert, url, params, myCallback);
    }

    /*
     *  功能描述: 发送http get请求
     */
    public static <T> void sendOkGetVideo(boolean showAlert, String url, RequestBody params, HttpCallBack<T> myCallback) {
        new OkHttpHelper().sendGet(showAlert, url, params, myCallback);
    }
}
