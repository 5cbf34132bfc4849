package com.allaria.globalexchange.ui.order.util;

/**
 * 订单状态规定<br>
 * 0:预定中 1：接收 2：已提货3:交易完成 4：缺货 5：取消订单  6：退款 7:用户取消  8.店铺取消
 * 
 * @fileName OrderStatusUtil.java
 * @packageName com.allaria.globalexchange.ui.order.util
 */
public class OrderStatusUtil {
	// 预订中
	public static final int ORDER_YUDINGZHONG = 0;
	// 接收
	public static final int ORDER_JIESHOU = 1;
	// 已提货
	public static final int ORDER_YITIHUO = 2;
	// 交易完成
	public static final int ORDER_JIAOYIWANCHENG = 3;
	// 缺货
	public static final int ORDER_QUEHUO = 4;
	// 取消订单
	public static final int ORDER_QUXIAODINGDAN = 5;
	// 退款
	public static final int ORDER_TUIKUAN = 6;
	// 用户取消
	public static final int ORDER_USERQUXIAO = 7;
	// 店铺取消
	public static final int ORDER_STOREQUXIAO = 8;
}
