package com.allaria.globalexchange.ui.im.image;

import android.os.Parcel;
import android.os.Parcelable;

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

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(b);
		dest.writeString(c);
	}

	protected IMImageBean(Parcel in) {
		super(in);
		b = in.readString();
		c = in.readString();
	}

	public static final Parcelable.Creator<IMImageBean> CREATOR = new Parcelable.Creator<IMImageBean>() {
		@Override
		public IMImageBean createFromParcel(Parcel source) {
			return new IMImageBean(source);
		}

		@Override
		public IMImageBean[] newArray(int size) {
			return new IMImageBean[size];
		}
	};
}
