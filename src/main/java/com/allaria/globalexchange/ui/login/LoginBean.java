/*
 * Login response on top of BaseBean; the int user id in a is 0 until set, and LoginUtil stores the
 * whole bean as JSON.
 */
package com.allaria.globalexchange.ui.login;

import com.allaria.globalexchange.base.BaseBean;

/**
 * /a/aa 登录返回：a 用户 id，f token
 */
public class LoginBean extends BaseBean {
    private int a;
    private String f;

    public LoginBean() {
    }

    public int getA() {
        return a;
    }

    public void setA(int a) {
        this.a = a;
    }

    public String getF() {
        return f;
    }

    public void setF(String f) {
        this.f = f;
    }
}
