/*
 * Response bean that adds a list of AreaBean items, in a, to the shared code, hint and url. a is
 * null until it is set.
 */
package com.allaria.globalexchange.ui.area;

import com.allaria.globalexchange.base.BaseBean;

import java.util.List;

/**
 * /a/ad 国家列表，/e/eu 市场列表
 */
public class AreaListBean extends BaseBean {
    private List<AreaBean> a;

    public AreaListBean() {
    }

    public List<AreaBean> getA() {
        return a;
    }

    public void setA(List<AreaBean> a) {
        this.a = a;
    }
}
