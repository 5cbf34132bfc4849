/*
 * Notice list response on top of BaseBean; the list in a stays null until it is set.
 */
package com.allaria.globalexchange.ui.notice;

import com.allaria.globalexchange.base.BaseBean;

import java.util.List;

/**
 * /c/ad 公告列表
 */
public class NoticeListBean extends BaseBean {
	private List<NoticeBean> a;

	public NoticeListBean() {
	}

	public List<NoticeBean> getA() {
		return a;
	}

	public void setA(List<NoticeBean> a) {
		this.a = a;
	}
}
