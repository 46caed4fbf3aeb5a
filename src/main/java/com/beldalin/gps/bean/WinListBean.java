/*
 * Holds a set of strings, namely photo address, goods name, time, goods id and three uncommented
 * values, each behind a plain getter and setter that store values unchecked.
 */
package com.beldalin.gps.bean;

/**
 * Unlike the other beans in this package, it neither implements Serializable nor overrides
 * toString, so Java serialization rejects it and printing it shows only the class name and hash
 * code.
 */
public class WinListBean {
    private String dpic;  //照片地址
    private String ismax;
    private String gn;  //货物名称
    private String ct;  //时间
    private String nm;
    private String grdid; //货源id

    private String GoodType;

    public String getDpic() {
        return dpic;
    }

    public void setDpic(String dpic) {
        this.dpic = dpic;
    }

    public String getGoodType() {
        return GoodType;
    }

    public void setGoodType(String goodType) {
        GoodType = goodType;
    }

    public String getIsmax() {
        return ismax;
    }

    public void setIsmax(String ismax) {
        this.ismax = ismax;
    }

    public String getGn() {
        return gn;
    }

    public void setGn(String gn) {
        this.gn = gn;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getGrdid() {
        return grdid;
    }

    public void setGrdid(String grdid) {
        this.grdid = grdid;
    }
}
