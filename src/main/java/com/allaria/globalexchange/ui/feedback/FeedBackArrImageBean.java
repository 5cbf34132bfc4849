/*
 * Parcelable holder for a single string field, a, so the object can be written to and rebuilt from
 * a Parcel.
 */
package com.allaria.globalexchange.ui.feedback;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedBackArrImageBean implements Parcelable {
    @Override
    public String toString() {
        return "FeedBackArrImageBean{" +
                "a='" + a + '\'' +
                '}';
    }

    private String a;

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    /**
     * Reads fields in the same order that writeToParcel writes them; a new field must be added to
     * both in the same position.
     */
    protected FeedBackArrImageBean(Parcel in) {
        a = in.readString();
    }

    /**
     * Android uses this to rebuild instances and arrays of them from a Parcel.
     */
    public static final Creator<FeedBackArrImageBean> CREATOR = new Creator<FeedBackArrImageBean>() {
        @Override
        public FeedBackArrImageBean createFromParcel(Parcel in) {
            return new FeedBackArrImageBean(in);
        }

        @Override
        public FeedBackArrImageBean[] newArray(int size) {
            return new FeedBackArrImageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
    }
}
