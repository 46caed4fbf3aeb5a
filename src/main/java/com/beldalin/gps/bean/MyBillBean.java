/*
 * Mutable bill record made only of String fields, each with a plain getter and setter, with fields
 * and accessors interleaved in no fixed order. Fields start null and setters store values
 * unchecked.
 */
package com.beldalin.gps.bean;

/**
 * gNa	货主名称
 * fC	出发地
 * tC	要到地
 * eTm	到达时间
 * oId	订单号
 * prcv4	运费
 * sTm  开始时间
 * isgt : 是否抢
 */
public class MyBillBean {
//     Sta	状态
//     isNR	是否可对账
//     mSta	对账状态

    private String sTm;
    private String isgt;

    /**
     * Accessor names keep the field's lowercase first letter, as in getsTm, so JavaBeans
     * introspection yields property sTm; getSTm would give STm instead, because names starting
     * with two capitals stay unchanged.
     */
    public String getsTm() {
        return sTm;
    }

    public void setsTm(String sTm) {
        this.sTm = sTm;
    }

    public String getIsgt() {
        return isgt;
    }

    public void setIsgt(String isgt) {
        this.isgt = isgt;
    }

    /**
     * prcv4 is text, so the amount must be parsed before any arithmetic or numeric comparison.
     */
    private String prcv4;
    private String Sta;
    private String isNR;
    private String mSta;

    public String geteTm() {
        return eTm;
    }

    public void seteTm(String eTm) {
        this.eTm = eTm;
    }

    private String fC;
    private String tC;
    private String eTm;

    public String getfC() {
        return fC;
    }

    public void setfC(String fC) {
        this.fC = fC;
    }

    public String gettC() {
        return tC;
    }

    public void settC(String tC) {
        this.tC = tC;
    }

    public String getoId() {
        return oId;
    }

    public void setoId(String oId) {
        this.oId = oId;
    }

    /**
     * Declared after its accessors; Java fields are in scope across the whole class, so the order
     * does not matter.
     */
    private String oId;

    public String getPrcv4() {
        return prcv4;
    }

    public void setPrcv4(String prcv4) {
        this.prcv4 = prcv4;
    }

    public String getgNa() {
        return gNa;
    }

    public void setgNa(String gNa) {
        this.gNa = gNa;
    }

    private String gNa;


    public String getSta() {
        return Sta;
    }

    public void setSta(String sta) {
        Sta = sta;
    }

    public String getIsNR() {
        return isNR;
    }

    public void setIsNR(String isNR) {
        this.isNR = isNR;
    }

    public String getmSta() {
        return mSta;
    }

    public void setmSta(String mSta) {
        this.mSta = mSta;
    }
}
