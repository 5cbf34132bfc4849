/*
 * Base of the response beans parsed from the server, from which doPost reads code, hint and url.
 * It can be written to a Parcel and rebuilt as a plain BaseBean through CREATOR.
 */
package com.allaria.globalexchange.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 所有网络返回的基类: code 为负时 hint 是提示文字, url 是 -2000 时要打开的页面
 */
public class BaseBean implements Parcelable {
	/**
	 * An unset code stays 0, which doPost counts as success because it accepts any code of zero or
	 * above.
	 */
	private int code;
	private String hint;
	private String url;

	public BaseBean() {
	}

	protected BaseBean(Parcel in) {
		// Fields are read in the order writeToParcel writes them (code, hint, url), so the two
		// methods must change together.
		code = in.readInt();
		hint = in.readString();
		url = in.readString();
	}

	public static final Creator<BaseBean> CREATOR = new Creator<BaseBean>() {
		@Override
		public BaseBean createFromParcel(Parcel in) {
			return new BaseBean(in);
		}

		@Override
		public BaseBean[] newArray(int size) {
			return new BaseBean[size];
		}
	};

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(code);
		dest.writeString(hint);
		dest.writeString(url);
	}
}
