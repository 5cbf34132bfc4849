/*
 * Wraps fastjson for network responses: getInstance lazily builds one shared instance that keeps
 * the Context from its first call and ignores later ones, parseObject logs and parses a response,
 * and toJSON serializes an object. Neither method throws to its caller; each returns null on
 * failure instead.
 */
package com.allaria.globalexchange.net;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.allaria.globalexchange.R;
import com.allaria.globalexchange.utils.DebugLog;
import com.allaria.globalexchange.utils.ToastUtils;

public class JsonTools {

    private Context context;
    private static JsonTools instance = null;

    private JsonTools(Context context) {
        this.context = context;
    }

    public static JsonTools getInstance(Context context) {
        if (instance == null) {
            synchronized (JsonTools.class) {
                if (instance == null) {
                    instance = new JsonTools(context);
                }
            }
        }
        return instance;
    }

    public <T> T parseObject(String json, Class<T> clazz) {
        try {
            DebugLog.EChan("网络返回:=======" + json);
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.EChan("json解析：" + json);
            DebugLog.EChan("json数据有误：" + e.getMessage());
            ToastUtils.showToast(context, context.getResources().getString(R.string.server_return_error_please_later), Toast.LENGTH_SHORT);
        }
        return null;
    }

    public String toJSON(Object object) {
        String json = null;
        try {
            // toJSON yields a JSON object tree, and its toString gives the serialized text.
            Object obj = JSON.toJSON(object);
            json = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
