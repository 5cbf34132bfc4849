/*
 * Keeps one lazily created shared instance and maps a JSON string onto a given class with Gson.
 */
package com.allaria.globalexchange.net;

import com.google.gson.Gson;
import com.allaria.globalexchange.exception.AllariaException;

public class GsonUtils {

    private static GsonUtils instance = null;

    public static GsonUtils getInstance(){
        if (instance == null) {
            synchronized (GsonUtils.class) {
                if (instance == null) {
                    instance = new GsonUtils();
                }
            }
        }
        return instance;
    }
    public <T> T parseObject(String json, Class<T> clazz) throws AllariaException{
        // A fresh Gson is built on every call, so no parser state carries over between parses.
        Gson gson = new Gson();
        return  gson.fromJson(json,clazz);

    }
}
