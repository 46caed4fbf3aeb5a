/*
 * Carries the fields of one waybill as received: eighteen strings and two int flags, isgrab and
 * offertp, each with a plain getter and setter and no checks. Because the flags are ints they read
 * 0 when never set, while the strings read null. The class is Serializable, so a whole record can
 * be passed on through Java serialization.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

/**
 * 运单信息对象
 */
public class GoodsBean implements Serializable {

    private String fc;//发货地
    private String gn;
    private String ginfo;//货物信息
    private String rqid;//ID
    private String tc;//目的地
    private String ctm;//发布时间
    private String cn;//联系人
    private String cpn;//公司名称
    private String p;//电话
    /**
     * Weight and volume are strings, so any totals, sorting or range filters must parse them and
     * allow for null.
     */
    private String wt;//重量
    private String vl;//体积
    private String vt;//车型
    private String rk;
    private String loadtm;//装车时间
    /**
     * isgt and isct are strings, unlike the int isgrab and offertp, so callers compare them as
     * text, not as numbers.
     */
    private String isgt;//收藏
    private String isct;//承运
    /**
     * An int that reads 0 until set. GrabOrderBean declares isgrab as a String, so moving the
     * value between the two classes needs a conversion.
     */
    private int isgrab;//是否可以抢单
    private int offertp;//是否竞价
    /**
     * prc is plain text and is never parsed here, so it can hold any format the sender supplies.
     */
    private String prc;//广告价格
    private String tp;//广告类型

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public int getOffertp() {
        return offertp;
    }

    public void setOffertp(int offertp) {
        this.offertp = offertp;
    }

    public int getIsgrab() {
        return isgrab;
    }

    public void setIsgrab(int isgrab) {
        this.isgrab = isgrab;
    }

    public String getTc() {
        return tc;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public String getRqid() {
        return rqid;
    }

    public void setRqid(String rqid) {
        this.rqid = rqid;
    }

    public String getFc() {
        return fc;
    }

    public void setFc(String fc) {
        this.fc = fc;
    }

    public String getGinfo() {
        return ginfo;
    }

    public void setGinfo(String ginfo) {
        this.ginfo = ginfo;
    }

    public String getGn() {
        return gn;
    }

    public void setGn(String gn) {
        this.gn = gn;
    }

    public String getWt() {
        return wt;
    }

    public void setWt(String wt) {
        this.wt = wt;
    }

    public String getVl() {
        return vl;
    }

    public void setVl(String vl) {
        this.vl = vl;
    }

    public String getVt() {
        return vt;
    }

    public void setVt(String vt) {
        this.vt = vt;
    }

    public String getRk() {
        return rk;
    }

    public void setRk(String rk) {
        this.rk = rk;
    }

    public String getLoadtm() {
        return loadtm;
    }

    public void setLoadtm(String loadtm) {
        this.loadtm = loadtm;
    }

    public String getCpn() {
        return cpn;
    }

    public void setCpn(String cpn) {
        this.cpn = cpn;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getCtm() {
        return ctm;
    }

    public void setCtm(String ctm) {
        this.ctm = ctm;
    }

    public String getIsgt() {
        return isgt;
    }

    public void setIsgt(String isgt) {
        this.isgt = isgt;
    }

    public String getIsct() {
        return isct;
    }

    public void setIsct(String isct) {
        this.isct = isct;
    }

    public String getPrc() {
        return prc;
    }

    public void setPrc(String prc) {
        this.prc = prc;
    }

}
