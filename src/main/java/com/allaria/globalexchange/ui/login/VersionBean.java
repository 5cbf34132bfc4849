/*
 * Version-check response whose int fields b and d are 0 when the server leaves them out, a value
 * that matches none of the codes listed above.
 */
package com.allaria.globalexchange.ui.login;

import com.allaria.globalexchange.base.BaseBean;

/**
 * /a/ab 版本检测：a 安装包地址，b 1 可选更新 / 2 强制更新，c 网页地址，d 1 打开网页
 */
public class VersionBean extends BaseBean {
    private String a;
    private int b;
    private String c;
    private int d;

    public VersionBean() {
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public int getB() {
        return b;
    }

    public void setB(int b) {
        this.b = b;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public int getD() {
        return d;
    }

    public void setD(int d) {
        this.d = d;
    }
}
