/*
 * Parcelable list item for the country and market pickers. It carries two strings, a and b, plus
 * the letter used to group rows. The adapter, comparator and search read a or b depending on
 * whether countries or markets are shown.
 */
package com.allaria.globalexchange.ui.area;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 国家：a 名称，b 区号；市场：a 编号，b 名称。sortLetter 为列表分组的首字母
 */
public class AreaBean implements Parcelable {
    private String a;
    private String b;
    private String sortLetter;

    public AreaBean() {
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

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    protected AreaBean(Parcel in) {
        // Fields are read in the order writeToParcel writes them (a, b, sortLetter), and null
        // strings round-trip as null.
        a = in.readString();
        b = in.readString();
        sortLetter = in.readString();
    }

    public static final Creator<AreaBean> CREATOR = new Creator<AreaBean>() {
        @Override
        public AreaBean createFromParcel(Parcel in) {
            return new AreaBean(in);
        }

        @Override
        public AreaBean[] newArray(int size) {
            return new AreaBean[size];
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
        dest.writeString(sortLetter);
    }
}
