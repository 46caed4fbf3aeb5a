/*
 * Carries one record as received: an int id, a long cdown and seventeen strings. Values pass
 * through plain getters and setters with no checks and no derived values. Text fields such as prc,
 * sendmoney, topay and receiptmoney must be parsed by callers before any arithmetic. The class is
 * Serializable, so the record can be passed whole through Java serialization.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

/**
 * 抢单联系人信息对象
 */
public class GrabOrderBean implements Serializable {

    /**
     * An int that reads 0 until set, so 0 is indistinguishable from an id that was never assigned.
     */
    private int id;
    private String cpna;
    private String fc;
    private String tc;
    private String gn;//货物
    private String gw;//wt车吨数
    private String vt;//车型
    private String vl;//车型长
    private String dtm;
    /**
     * A String here, while GoodsBean declares isgrab as an int, so compare this value as text.
     */
    private String isgrab;
    /**
     * cdown is the only long in the class and reads 0 until set.
     */
    private long cdown;
    private String rmk;
    private String n;
    private String lp;
    private String prc;
    /**
     * sendmoney through receiptmoney are strings with no format enforced, so arithmetic on them
     * needs parsing and null handling.
     */
    private String sendmoney;
    private String sendoilcard;
    private String topay;
    private String receiptmoney;

    public String getIsgrab() {
        return isgrab;
    }

    public void setIsgrab(String isgrab) {
        this.isgrab = isgrab;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFc() {
        return fc;
    }

    public void setFc(String fc) {
        this.fc = fc;
    }

    public String getTc() {
        return tc;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public String getGn() {
        return gn;
    }

    public void setGn(String gn) {
        this.gn = gn;
    }

    public String getGw() {
        return gw;
    }

    public void setGw(String gw) {
        this.gw = gw;
    }

    public String getVt() {
        return vt;
    }

    public void setVt(String vt) {
        this.vt = vt;
    }

    public String getVl() {
        return vl;
    }

    public void setVl(String vl) {
        this.vl = vl;
    }

    public String getDtm() {
        return dtm;
    }

    public void setDtm(String dtm) {
        this.dtm = dtm;
    }


    public String getCpna() {
        return cpna;
    }

    public void setCpna(String cpna) {
        this.cpna = cpna;
    }

    public String getRmk() {
        return rmk;
    }

    public void setRmk(String rmk) {
        this.rmk = rmk;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getLp() {
        return lp;
    }

    public void setLp(String lp) {
        this.lp = lp;
    }

    public String getPrc() {
        return prc;
    }

    public void setPrc(String prc) {
        this.prc = prc;
    }

    public String getSendmoney() {
        return sendmoney;
    }

    public void setSendmoney(String sendmoney) {
        this.sendmoney = sendmoney;
    }

    public String getSendoilcard() {
        return sendoilcard;
    }

    public void setSendoilcard(String sendoilcard) {
        this.sendoilcard = sendoilcard;
    }

    public String getTopay() {
        return topay;
    }

    public void setTopay(String topay) {
        this.topay = topay;
    }

    public String getReceiptmoney() {
        return receiptmoney;
    }

    public void setReceiptmoney(String receiptmoney) {
        this.receiptmoney = receiptmoney;
    }

    public long getCdown() {
        return cdown;
    }

    public void setCdown(long cdown) {
        this.cdown = cdown;
    }

}
