/*
 * Carries the list of OrderBean rows parsed from the order list response and makes it Parcelable.
 * The base bean's fields are written first, then the list as a typed list.
 */
package com.allaria.globalexchange.ui.order.orderlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.allaria.globalexchange.base.BaseBean;

import java.util.List;

public class OrderBeans extends BaseBean {
    private List<OrderBean> a;

    public List<OrderBean> getA() {
        return a;
    }

    public void setA(List<OrderBean> a) {
        this.a = a;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(a);
    }

    public OrderBeans() {
    }

    protected OrderBeans(Parcel in) {
        // Reads in the same order writeToParcel writes: the base fields through super, then the
        // typed list. Swapping these two steps would misread the parcel.
        super(in);
        this.a = in.createTypedArrayList(OrderBean.CREATOR);
    }

    public static final Parcelable.Creator<OrderBeans> CREATOR = new Parcelable.Creator<OrderBeans>() {
        @Override
        public OrderBeans createFromParcel(Parcel source) {
            return new OrderBeans(source);
        }

        @Override
        public OrderBeans[] newArray(int size) {
            return new OrderBeans[size];
        }
    };
}
