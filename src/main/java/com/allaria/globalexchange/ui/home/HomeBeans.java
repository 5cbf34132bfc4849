/*
 * Wraps the settlement rows in field a on top of BaseBean; a stays null until it is set.
 */
package com.allaria.globalexchange.ui.home;

import com.allaria.globalexchange.base.BaseBean;

import java.util.List;

/**
 * /c/ab 结算列表
 */
public class HomeBeans extends BaseBean {
    private List<HomeBean> a;

    public HomeBeans() {
    }

    public List<HomeBean> getA() {
        return a;
    }

    public void setA(List<HomeBean> a) {
        this.a = a;
    }
}
