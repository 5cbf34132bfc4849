package com.allaria.globalexchange.ui.im.image;

import com.allaria.globalexchange.base.BaseBean;

/**
 * /a/ac answer for one chat user: b nickname, c logo URL.
 */
public class IMImageBean extends BaseBean {
	private String b;
	private String c;

	public IMImageBean() {
	}

	public IMImageBean(String nick, String logoUrl) {
		this.b = nick;
		this.c = logoUrl;
	}

	public String getB() {
		return b;
	}

	public void setB(String b) {
		this.b = b;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}
}
