/*
 * Response bean for the feedback list request: BaseBean plus a list of FeedBackArrayBean rows,
 * which FeedBackActivity reads through getA.
 */
package com.allaria.globalexchange.ui.feedback;

import android.os.Parcel;
import android.os.Parcelable;

import com.allaria.globalexchange.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class FeedBackBean extends BaseBean {

    FeedBackBean() {
    }

    /**
     * Starts empty, so getA returns an empty list rather than null unless setA(null) is called.
     */
    List<FeedBackArrayBean> a = new ArrayList<>();

    /**
     * Restores only the BaseBean part; a is neither written nor read, so a bean rebuilt from a
     * Parcel has an empty list.
     */
    protected FeedBackBean(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<FeedBackBean> CREATOR = new Parcelable.Creator<FeedBackBean>() {
        @Override
        public FeedBackBean createFromParcel(Parcel in) {
            return new FeedBackBean(in);
        }

        @Override
        public FeedBackBean[] newArray(int size) {
            return new FeedBackBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<FeedBackArrayBean> getA() {
        return a;
    }

    public void setA(List<FeedBackArrayBean> a) {
        this.a = a;
    }
}
