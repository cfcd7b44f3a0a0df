/*
 * Turns a server JSON reply of the form {code, msg, data} into either a typed success value or a
 * failure call. The constructor captures T from the subclass's generic superclass. OkHttpHelper
 * calls handle on its Handler thread; handle parses the reply, chooses success or failure, and
 * converts data into T with Gson.
 */
package com.norrenor.cc.http;

import android.text.TextUtils;

import com.norrenor.cc.utils.GFLog;
import com.norrenor.cc.utils.GsonUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpCallBack<T> {
    private String requestUrl;
    private final Type type;

    /**
     * 获得请求地址
     *
     * @return requestUrl
     */
    public String getRequestUrl() {
        return this.requestUrl;
    }

    public void setRequestUrl(String url) {
        this.requestUrl = url;
    }

    /**
     * Needs an instance of a subclass that names T concretely, such as new
     * HttpCallBack<User>(){...}. A subclass with no type argument makes the ParameterizedType cast
     * throw.
     */
    public HttpCallBack() {
        Type mySuperClass = getClass().getGenericSuperclass();
        type = ((ParameterizedType) mySuperClass).getActualTypeArguments()[0];
    }

    void handle(String resultJsonStr,String url) {
        if (TextUtils.isEmpty(resultJsonStr)) {
            // An empty reply is treated as code 200 with data "{}", so it reaches success rather
            // than failure.
            resultJsonStr = "{code:200,msg:'无数据',data:{}}";
        }
        ResponseVo responseVo = null;
        try {
            JSONObject jsonObject = new JSONObject(resultJsonStr);
            responseVo = new ResponseVo();
            // A missing code leaves Integer.MIN_VALUE, which below marks the reply as malformed.
            // optString returns "" for an absent msg or data.
            responseVo.retCode = jsonObject.optInt("code", Integer.MIN_VALUE);
            responseVo.msg = jsonObject.optString("msg");
            responseVo.data = jsonObject.optString("data");
            if ("[{}]".equals(responseVo.data)) {
                responseVo.data = "";
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (responseVo == null || Integer.MIN_VALUE == responseVo.retCode) {
            // A malformed reply passes its raw text to failure. The log line is written only when
            // the override returns false.
            if (!failure(Integer.MIN_VALUE, resultJsonStr)) {
              GFLog.getInstance().d("服务器返回格式结构异常");
            }
            return;
        }
        if (200 == responseVo.retCode) {
            try {
                // String array types and String are checked first, and String gets the data text
                // unchanged even when it is empty. For any other type, an empty data falls back to
                // parsing msg.
                if (type.getTypeName().contains("java.lang.String[]")) {
                    Object object = GsonUtil.parseGson(responseVo.data, type);
                    success((T) object);
                } else if (type == String.class) {
                    success((T) responseVo.data);
                } else {
                    if (!TextUtils.isEmpty(responseVo.data)) {
                        Object object = GsonUtil.parseGson(responseVo.data, type);
                        success((T) object);
                    } else {
                        Object object = GsonUtil.parseGson(responseVo.msg, type);
                        success((T) object);
                    }

                }
                return;
            } catch (Exception e) {
                System.out.println(String.format("HttpCallback:%s", e.getMessage()));
                GFLog.getInstance().e("服务器返回格式结构异常");
            }
        }
        // Reached for any code other than 200, and also when conversion or success throws. For
        // example, {"code":401,"msg":"denied"} with no data calls failure(401, "denied").
        failure(responseVo.retCode, !TextUtils.isEmpty(responseVo.data) ? responseVo.data : responseVo.msg);
    }

    /**
     * 服务器请求失败 二次封装
     *
     * @param state 返回码
     * @param msg   回传消息
     * @return 重写为返回true时，停止二次封装代码
     */
    public boolean failure(int state, String msg) {
        GFLog.getInstance().d(String.format("返回错误HttpCallBack-failure:code:%s,message:%s", state,msg));
        return false;
    }

    /**
     * 请求成功
     *
     * @param data
     */
    public abstract void success(T data);

    static class ResponseVo {
        int retCode = Integer.MIN_VALUE;
        String msg;
        String data;
    }
}
