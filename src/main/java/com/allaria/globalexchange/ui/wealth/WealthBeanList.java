/*
 * A list of WealthBean items that can be sent through an Android Parcel, building on the fields
 * that BaseBean already parcels.
 */
package com.allaria.globalexchange.ui.wealth;

import android.os.Parcel;
import android.os.Parcelable;

import com.allaria.globalexchange.base.BaseBean;

import java.util.List;

/**
 * /b/ag  点币点豆列表
 * @fileName WealthBeanList.java
 * @packageName com.allaria.globalexchange.ui.wealth
 */
public class WealthBeanList extends BaseBean{

	// 字段名与服务端返回的键一致
	private List<WealthBean> a;

	public List<WealthBean> getA() {
		return a;
	}

	public void setA(List<WealthBean> a) {
		this.a = a;
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The base fields are written before the list, and the Parcel constructor reads them back
		// in that same order. Changing the order on one side alone would misread the whole parcel.
		super.writeToParcel(dest, flags);
		dest.writeTypedList(a);
	}

	public WealthBeanList() {

	}

	protected WealthBeanList(Parcel in) {
		super(in);
		// The items are rebuilt with WealthBean.CREATOR, so the list comes back as a new ArrayList
		// of new objects.
		this.a = in.createTypedArrayList(WealthBean.CREATOR);
	}

	public static final Parcelable.Creator<WealthBeanList> CREATOR = new Parcelable.Creator<WealthBeanList>() {
		public WealthBeanList createFromParcel(Parcel source) {

			return new WealthBeanList(source);
		}

		public WealthBeanList[] newArray(int size) {

			return new WealthBeanList[size];
		}
	};
}
