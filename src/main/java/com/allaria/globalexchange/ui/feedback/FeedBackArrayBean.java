/*
 * Parcelable record of fifteen fields: eleven strings, two ints (e and k) and two string lists (l
 * and q). It has a no-argument constructor and a getter and setter for each field. It can be
 * written into a Parcel and rebuilt through CREATOR.
 */
package com.allaria.globalexchange.ui.feedback;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 投诉：a 订单编号，b 商品名称，c 时间，d 单价，e 数量，f 地址，i 用户申诉，j 商品图片，k 订单状态，
 * l 用户申诉图片，m 平台处理，n 用户申诉时间，o 平台处理时间，p 商家处理，q 商家处理图片
 */
public class FeedBackArrayBean implements Parcelable {
    private String a;
    private String b;
    private String c;
    private String d;
    /**
     * Because this is an int, an unset value reads as 0 rather than null.
     */
    private int e;
    private String f;
    private String i;
    private String j;
    private int k;
    /**
     * A null list stays null through the Parcel round trip.
     */
    private List<String> l;
    private String m;
    private String n;
    private String o;
    private String p;
    private List<String> q;

    public FeedBackArrayBean() {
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

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public int getE() {
        return e;
    }

    public void setE(int e) {
        this.e = e;
    }

    public String getF() {
        return f;
    }

    public void setF(String f) {
        this.f = f;
    }

    public String getI() {
        return i;
    }

    public void setI(String i) {
        this.i = i;
    }

    public String getJ() {
        return j;
    }

    public void setJ(String j) {
        this.j = j;
    }

    public int getK() {
        return k;
    }

    public void setK(int k) {
        this.k = k;
    }

    public List<String> getL() {
        return l;
    }

    public void setL(List<String> l) {
        this.l = l;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getO() {
        return o;
    }

    public void setO(String o) {
        this.o = o;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public List<String> getQ() {
        return q;
    }

    public void setQ(List<String> q) {
        this.q = q;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, a through q. Adding,
     * removing or reordering a field in one method but not the other shifts every later value; for
     * example, reading f before e would read an int's bytes as a string.
     */
    protected FeedBackArrayBean(Parcel in) {
        a = in.readString();
        b = in.readString();
        c = in.readString();
        d = in.readString();
        e = in.readInt();
        f = in.readString();
        i = in.readString();
        j = in.readString();
        k = in.readInt();
        // createStringArrayList pairs with writeStringList in writeToParcel. Using a different
        // list call on either side would misread the rest of the Parcel.
        l = in.createStringArrayList();
        m = in.readString();
        n = in.readString();
        o = in.readString();
        p = in.readString();
        q = in.createStringArrayList();
    }

    /**
     * Parcel and Intent extras use CREATOR to rebuild instances, and newArray supplies typed
     * arrays.
     */
    public static final Creator<FeedBackArrayBean> CREATOR = new Creator<FeedBackArrayBean>() {
        @Override
        public FeedBackArrayBean createFromParcel(Parcel in) {
            return new FeedBackArrayBean(in);
        }

        @Override
        public FeedBackArrayBean[] newArray(int size) {
            return new FeedBackArrayBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
        dest.writeString(b);
        dest.writeString(c);
        dest.writeString(d);
        dest.writeInt(e);
        dest.writeString(f);
        dest.writeString(i);
        dest.writeString(j);
        dest.writeInt(k);
        dest.writeStringList(l);
        dest.writeString(m);
        dest.writeString(n);
        dest.writeString(o);
        dest.writeString(p);
        dest.writeStringList(q);
    }
}
