/*
 * Wealth response that keeps the display value a as a string, so it is shown exactly as sent,
 * without parsing.
 */
package com.allaria.globalexchange.ui.order.orderlist;

import com.allaria.globalexchange.base.BaseBean;

/**
 * /b/ac 财富：a 显示的财富数值
 */
public class OrderCaiFuBean extends BaseBean {
    private String a;

    public OrderCaiFuBean() {
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }
}
