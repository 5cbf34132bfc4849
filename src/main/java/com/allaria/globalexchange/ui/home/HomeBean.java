/*
 * Plain string holder for one row of the HomeBeans list; fields are filled through the no-argument
 * constructor and setters, and no value is converted or checked here.
 */
package com.allaria.globalexchange.ui.home;

/**
 * 结算记录：c 单价，d 数量，e 时间，f 编号
 */
public class HomeBean {
    private String c;
    private String d;
    private String e;
    private String f;

    public HomeBean() {
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public String getF() {
        return f;
    }

    public void setF(String f) {
        this.f = f;
    }
}
