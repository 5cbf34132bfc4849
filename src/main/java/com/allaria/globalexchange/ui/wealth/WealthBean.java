/*
 * Carries one wealth record as a Parcelable; the amount a is a double, written and read with
 * writeDouble and readDouble ahead of the two strings.
 */
package com.allaria.globalexchange.ui.wealth;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 财富记录：a 数量（负数为支出），b 时间，c 类型
 */
public class WealthBean implements Parcelable {
	private double a;
	private String b;
	private String c;

	public WealthBean() {
	}

	public double getA() {
		return a;
	}

	public void setA(double a) {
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

	protected WealthBean(Parcel in) {
		// The order here, double a then strings b and c, must match writeToParcel, or every value
		// after the first mismatch is read wrongly.
		a = in.readDouble();
		b = in.readString();
		c = in.readString();
	}

	public static final Creator<WealthBean> CREATOR = new Creator<WealthBean>() {
		@Override
		public WealthBean createFromParcel(Parcel in) {
			return new WealthBean(in);
		}

		@Override
		public WealthBean[] newArray(int size) {
			return new WealthBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(a);
		dest.writeString(b);
		dest.writeString(c);
	}
}
