/*
 * Sends GET and POST requests through one OkHttpClient per instance and hands the results back to
 * HttpCallBack objects on the thread that created the instance. An interceptor signs requests for
 * a logged-in user before they leave. On a response, the body text and URL are packed into a
 * Message; the Handler then calls HttpCallBack.handle and dismisses the progress dialog if the
 * request showed one. Network failures skip handle and call failure(500, ...) directly. Each send
 * overwrites the request field.
 */
package com.norrenor.cc.http;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.norrenor.cc.BuildConfig;
import com.norrenor.cc.component.ProgressDialogView;
import com.norrenor.cc.utils.AppUtil;
import com.norrenor.cc.utils.LogInterceptor;
import com.norrenor.cc.utils.MD5Utils;
import com.norrenor.cc.utils.PreferencesHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpHelper {
    public static OkHttpHelper mHelper;
    private static final boolean Print = true;
    private OkHttpClient okHttpClient = null;
    private Request request = null;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs this object; that thread must have one, and every callback runs there. An
     * arg1 of 1 means the request opened the progress dialog.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HttpCallBack callBack = (HttpCallBack) msg.obj;
            if (callBack != null) {
                callBack.handle(msg.getData().getString("result"), msg.getData().getString("url"));
            }
            if (msg.arg1 == 1) ProgressDialogView.get().dismiss();
        }
    };

    public OkHttpHelper() {
        init();
    }

    public static OkHttpHelper get() {
        // Creates a shared instance on the first call. RequestHelper builds fresh instances
        // instead, so this one is separate from those.
        if (mHelper == null) mHelper = new OkHttpHelper();
        return mHelper;
    }

    private void init() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The signing interceptor is added first, so in debug builds LogInterceptor sees the
            // request with the signature parameters already added.
            builder.addInterceptor(getFromIntercepter());
            if (BuildConfig.DEBUG)
                builder.addInterceptor(new LogInterceptor());
            builder.connectTimeout(15, TimeUnit.SECONDS);
            builder.readTimeout(15, TimeUnit.SECONDS);
            builder.writeTimeout(15, TimeUnit.SECONDS);
            // Each of the three timeouts is 15 seconds and a failed connection is not retried, so
            // a dropped connection goes straight to onFailure.
            builder.retryOnConnectionFailure(false);
            okHttpClient = builder.build();
        }
    }

    public <T> void sendGet(boolean showAlert, final String url, RequestBody params, HttpCallBack<T> myCallback) {
        if (showAlert) {
            ProgressDialogView.get().show();
        }
        Uri.Builder urlBuilder = Uri.parse(url).buildUpon();
        FormBody.Builder builders = new FormBody.Builder();
        // params must be a FormBody. Its fields become query parameters, and a field whose encoded
        // name or value is empty is dropped, so page=1 and q="" give ?page=1.
        FormBody body = (FormBody) params;
        for (int i = 0; i < body.size(); i++) {
            if (!TextUtils.isEmpty(body.encodedName(i)) && !TextUtils.isEmpty(body.encodedValue(i))) {
                urlBuilder.appendQueryParameter(body.name(i), body.value(i));
            }
        }
        request = new Request.Builder().url(urlBuilder.toString()).get().build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (myCallback != null) myCallback.failure(500, e.getMessage());
                        if (showAlert) ProgressDialogView.get().dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread for any HTTP status, so error responses still
                // reach handle, which decides by the JSON code. The body is read here because
                // handle needs it as a String.
                String result = response.body().string();
                Intent i = new Intent();
                i.putExtra("result", result);
                i.putExtra("url", url);
                // what is 0, arg1 carries the dialog flag and obj carries the callback. The Intent
                // serves only to build the Bundle that holds result and url.
                Message message = handler.obtainMessage(0, showAlert ? 1 : 0, 0, myCallback);
                message.setData(i.getExtras());
                handler.sendMessage(message);
            }
        });
    }

    public <T> void sendPost(boolean showAlert, final String url, RequestBody params, HttpCallBack<T> myCallback) {
        if (showAlert) {
            ProgressDialogView.get().show();
        }
        request = new Request.Builder().url(url).post(params).build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Failure callbacks are posted to the same handler, so failure also runs
                        // on the handler's thread.
                        if (myCallback != null) myCallback.failure(500, e.getMessage());
                        if (showAlert) ProgressDialogView.get().dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Intent i = new Intent();
                i.putExtra("result", result);
                i.putExtra("url", url);
                Message message = handler.obtainMessage(0, showAlert ? 1 : 0, 0, myCallback);
                message.setData(i.getExtras());
                handler.sendMessage(message);
            }
        });
    }

    // 为已登录用户的请求追加 uid、rand、rtime 和 auth 签名参数
    private Interceptor getFromIntercepter() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String uid = PreferencesHelper.find("key_userid", "");
                // Requests go out unchanged when no user id is stored.
                if (TextUtils.isEmpty(uid)) return chain.proceed(request);
                // Math.random() is in [0,1), so the value lies in [10000, 99999]. For example, 0.5
                // gives (4.5+1)*10000 = 55000.
                int random = (int) ((Math.random() * 9 + 1) * 10000);
                // Unix time in whole seconds.
                String rtime = String.valueOf(System.currentTimeMillis() / 1000);
                String secrt = "YOUR_API_SECRET";
                String chat_set = "utf-8";
                // This branch signs only form-encoded POSTs. Other POST bodies, and every method
                // other than GET, pass through unsigned.
                if (request.body() instanceof FormBody && request.method().equals("POST")) {
                    FormBody.Builder builder = new FormBody.Builder();
                    FormBody body = (FormBody) request.body();
                    boolean haveUid = false;
                    for (int i = 0; i < body.size(); i++) {
                        // A uid field already in the form replaces the stored id for signing and
                        // is not added a second time.
                        if (body.encodedName(i).equals("uid")) {
                            haveUid = true;
                            uid = body.value(i);
                        }
                        builder.add(body.name(i), body.value(i));
                    }
                    if (!haveUid) {
                        builder.add("uid", uid);
                    }
                    builder.add("rand", "" + random);
                    builder.add("rtime", "" + rtime);
                    // auth is MD5Utils.MD5Encode applied to uid, rand, rtime and the secret joined
                    // with no separators, with "utf-8" passed as the charset. For uid 93 and rand
                    // 55000, the input starts "9355000", followed by rtime and the secret.
                    builder.add("auth", MD5Utils.MD5Encode(uid + String.valueOf(random) + rtime + secrt, chat_set));
                    request = request.newBuilder().post(builder.build()).build();
                }
                if (request.method().equals("GET")) {
                    String url = request.url().toString();
                    Uri.Builder urlBuilder = Uri.parse(url).buildUpon();
                    // If the URL already carries uid, that value is used for the signature, and
                    // the uid parameter is still appended.
                    if (url.indexOf("uid=") > -1) {
                        uid = AppUtil.getUriParams(url, "uid");
                    }
                    urlBuilder.appendQueryParameter("uid", uid);
                    urlBuilder.appendQueryParameter("rand", "" + random);
                    urlBuilder.appendQueryParameter("rtime", rtime);
                    urlBuilder.appendQueryParameter("auth", MD5Utils.MD5Encode(uid + String.valueOf(random) + rtime + secrt, chat_set));
                    request = request.newBuilder().url(urlBuilder.toString()).get().build();
                }
                return chain.proceed(request);
            }
        };
    }
    /**
     * Standalone entry point that prints a signed parameter set for uid 93. It computes the values
     * the same way as the interceptor, so they can be checked outside the app.
     */
    public static void main(String[] args) {
        int random = (int) ((Math.random() * 9 + 1) * 10000);
        String uid = "93";
        String rtime = String.valueOf(System.currentTimeMillis() / 1000);
        String secrt = "YOUR_API_SECRET";
        String chat_set = "utf-8";
        String auth = MD5Utils.MD5Encode(uid + String.valueOf(random) + rtime + secrt, chat_set);
        System.out.println(String.format("uid:%s\nrtime:%s\nrand:%s\nauth:%s",uid,rtime,String.valueOf(random),auth));
        System.out.println(String.format("uid=%s&rtime=%s&rand=%sauth=%s",uid,rtime,String.valueOf(random),auth));
    }
}
