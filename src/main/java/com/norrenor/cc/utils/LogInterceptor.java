/*
 * An OkHttp interceptor that logs each request's method and URL together with the full response
 * body.
 */
package com.norrenor.cc.utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 调试包打印请求地址与返回内容
 */
public class LogInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        MediaType mediaType = response.body().contentType();
        // string() reads the whole body into memory and consumes it, so a new body with the same
        // content type is built for the readers that come after.
        String content = response.body().string();
        GFLog.getInstance().d(request.method() + " " + request.url() + "\n" + content);
        return response.newBuilder().body(ResponseBody.create(mediaType, content)).build();
    }
}
