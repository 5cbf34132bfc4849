/*
 * Carries one order between screens as a Parcelable. Most fields are strings, and only the status
 * g and the refusal flag n are ints. The Parcel constructor must read the fields in exactly the
 * order writeToParcel writes them: strings a to d, int g, strings h to m, then int n.
 */
package com.allaria.globalexchange.ui.order.orderlist;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单：a 商品名称，b 单价，c 数量，d 商品图片，g 状态（见 OrderStatusUtil），h 订单号，i 下单时间，
 * j 买家，k 买家聊天 id，l 买家备注，m 商家备注，n 1 商家已拒绝买家的取消申请
 */
public class OrderBean implements Parcelable {
    private String a;
    private String b;
    private String c;
    private String d;
    private int g;
    private String h;
    private String i;
    private String j;
    private String k;
    private String l;
    private String m;
    /**
     * Refusal flag: 0, the int default, when the server leaves the field out, and 1 when the
     * merchant has refused the buyer's cancellation.
     */
    private int n;

    public OrderBean() {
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

    public int getG() {
        return g;
    }

    public void setG(int g) {
        this.g = g;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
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

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getL() {
        return l;
    }

    public void setL(String l) {
        this.l = l;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public int getN() {
        return n;
    }

    public void setN(int n) {
        this.n = n;
    }

    /**
     * Reading out of order would shift every later value; reading h before g, for example, would
     * take a string where the int g was written.
     */
    protected OrderBean(Parcel in) {
        a = in.readString();
        b = in.readString();
        c = in.readString();
        d = in.readString();
        g = in.readInt();
        h = in.readString();
        i = in.readString();
        j = in.readString();
        k = in.readString();
        l = in.readString();
        m = in.readString();
        n = in.readInt();
    }

    /**
     * The platform looks up this static CREATOR field to rebuild an OrderBean from a Parcel, for
     * example one passed in an Intent.
     */
    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel in) {
            return new OrderBean(in);
        }

        @Override
        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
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
        dest.writeString(d);
        dest.writeInt(g);
        dest.writeString(h);
        dest.writeString(i);
        dest.writeString(j);
        dest.writeString(k);
        dest.writeString(l);
        dest.writeString(m);
        // The last write must stay n to match the final readInt in the Parcel constructor.
        dest.writeInt(n);
    }
}
