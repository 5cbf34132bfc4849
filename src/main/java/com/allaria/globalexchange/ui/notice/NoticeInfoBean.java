/*
 * Latest-notice response; MainActivity shows a dialog only when a is not null.
 */
package com.allaria.globalexchange.ui.notice;

import com.allaria.globalexchange.base.BaseBean;

/**
 * /c/ac 公告详情: a 为最新的公告(标题、内容)
 */
public class NoticeInfoBean extends BaseBean {
	private NoticeBean a;

	public NoticeBean getA() {
		return a;
	}

	public void setA(NoticeBean a) {
		this.a = a;
	}
}
