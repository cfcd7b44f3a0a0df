/*
 * Builds full server addresses by putting UrlApi.url_test in front of a path; image paths that
 * already carry a scheme pass through unchanged.
 */
package com.norrenor.cc.http;

import android.text.TextUtils;

public class BaseApi {

    /**
     * 接口地址：url_test + 路径
     */
    public static String getApiUrl(String path) {
        return UrlApi.url_test + path;
    }

    /**
     * 图片地址：带协议的地址（http、file）原样返回，相对地址（如 ./upload/a.jpg）接在 url_test 后
     */
    public static String getImageService(String path) {
        if (TextUtils.isEmpty(path) || path.contains("://")) return path;
        return UrlApi.url_test + path.replace("./", "");
    }
}
