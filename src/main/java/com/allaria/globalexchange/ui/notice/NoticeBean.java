/*
 * Carries one notice and can be passed between components as a Parcelable. The Parcel constructor
 * reads a, b and c in the same order that writeToParcel writes them, so adding a field means
 * changing both methods in step.
 */
package com.allaria.globalexchange.ui.notice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 公告：a 标题，b 内容（HTML），c 摘要
 */
public class NoticeBean implements Parcelable {
	private String a;
	private String b;
	private String c;

	public NoticeBean() {
	}

	public String getA() {
		return a;
	}

	public void setA(String a) {
		this.a = a;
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

	protected NoticeBean(Parcel in) {
		a = in.readString();
		b = in.readString();
		c = in.readString();
	}

	/**
	 * The platform looks up this static CREATOR field to rebuild a NoticeBean from a Parcel.
	 */
	public static final Creator<NoticeBean> CREATOR = new Creator<NoticeBean>() {
		public NoticeBean createFromParcel(Parcel source) {
			return new NoticeBean(source);
		}

		public NoticeBean[] newArray(int size) {
			return new NoticeBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(a);
		dest.writeString(b);
		dest.writeString(c);
	}
}
