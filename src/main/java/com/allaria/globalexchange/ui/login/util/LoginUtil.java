/*
 * Saves the login response by turning the LoginBean into a JSON string with fastjson and writing
 * it under the "LoginBean" key through the shared-preferences singleton, replacing any earlier
 * value.
 */
package com.allaria.globalexchange.ui.login.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.allaria.globalexchange.ui.login.LoginBean;
import com.allaria.globalexchange.utils.SharedPreferencesManager;

public class LoginUtil {
    /** 登录信息在 SharedPreferences 中的键 */
    private static final String LOGIN_BEAN = "LoginBean";

    // 以 JSON 保存登录信息
    public static void saveLoginBean(Context context, LoginBean bean) {
        SharedPreferencesManager.getInstance(context).putExtra(LOGIN_BEAN, JSON.toJSONString(bean));
    }
}
