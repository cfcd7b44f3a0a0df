/*
 * Converts between JSON and objects. Parsing uses a Gson from MGson.newGson, logs any exception
 * and returns null. Serializing registers NullStringToEmptyAdapterFactory and returns null if Gson
 * throws.
 */
package com.norrenor.cc.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import lib_mgson.MGson;

public class GsonUtil {

    /**
     * 解析json
     */
    public static <T> T parseGson(String jsonStr, Type type) {
        try {
            // A new Gson is built on every call; none is cached between parses.
            Gson gson = MGson.newGson();
            return gson.fromJson(jsonStr,type);
        } catch (Exception e) {
            GFLog.getInstance().e("parseGson"+e.toString());
        }
        return null;
    }

    public static String toJson(Object object) {
        String gsonString = null;
        try {
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
            gsonString = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gsonString;
    }

}
